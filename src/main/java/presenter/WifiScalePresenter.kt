package presenter

/** The VelveNor Wi-Fi setup screen's presenter, written once as [velvenor.VelveNorPresenter]. */
typealias WifiScalePresenter = velvenor.VelveNorPresenter
