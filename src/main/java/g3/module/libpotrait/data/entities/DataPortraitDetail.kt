/*
 * One portrait background's image URL, empty for the fixed rows.
 */
package g3.module.libpotrait.data.entities

class DataPortraitDetail(val urlFrames: String)
