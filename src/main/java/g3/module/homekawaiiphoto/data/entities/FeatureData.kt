package g3.module.homekawaiiphoto.data.entities

/** One cell of the home grid: id is a ContinueWith value, numberFocus counts the taps on it. */
class FeatureData(val id: Int, val icon: Int, val title: String, var numberFocus: Int = 0)
