/*
 * Home feed events: row taps carry the tapped row, and slider and list taps also carry a position;
 * onCallApiSuccess follows a catalogue being shown.
 */
package g3.photoeditor.photomaker.module.homescreen.appinterface

import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataModel

interface MagicHomeListener {
    fun onClickSlideTop(homeDataModel: MagicHomeDataModel, position: Int)
    fun onClickSetting()
    fun onClickVip()
    fun onClickBanner(homeDataModel: MagicHomeDataModel)
    fun onClickList(homeDataModel: MagicHomeDataModel, position: Int)
    fun onClickViewAll(homeDataModel: MagicHomeDataModel)
    fun onCallApiSuccess()
}
