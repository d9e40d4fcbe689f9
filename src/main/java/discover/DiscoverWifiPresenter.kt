package discover

/** The VelveNor "found your scale" screen's presenter, written once as [velvenor.VelveNorSetupPresenter]. */
typealias DiscoverWifiPresenter = velvenor.VelveNorSetupPresenter
