package app.wrist.model

/**
 * The header row of the wristband settings list: the band's name and the "synchronised at ..."
 * line. The presenter fills deviceName and syncText; the header holder reads them back as name and
 * synTime.
 */
class HeadItem {
    var deviceName: String = ""
    var syncText: String = ""

    val name: String
        get() = deviceName

    val synTime: String
        get() = syncText
}
