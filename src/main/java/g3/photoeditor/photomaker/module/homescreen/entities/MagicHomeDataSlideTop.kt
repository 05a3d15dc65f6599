/*
 * One slider picture link, built for each photo of a SLIDE_TOP row.
 */
package g3.photoeditor.photomaker.module.homescreen.entities

class MagicHomeDataSlideTop(val linkSlideTop: String)
