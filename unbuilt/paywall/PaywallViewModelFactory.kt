/*
 * Builds a PaywallViewModel from the service, color scheme, theme flag and listener it holds,
 * leaving the data cache and browser launcher at their constructor defaults. It returns that
 * ViewModel whatever modelClass is requested, through an unchecked cast.
 */
package paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.PaywallListener
import service.PurchasesService
import theme.ColorScheme

/**
 * Factory for creating [PaywallViewModel] instances with required [PurchasesService] dependency.
 */
internal class PaywallViewModelFactory(
    private val purchases: PurchasesService,
    private val colorScheme: ColorScheme,
    private val useDarkTheme: Boolean,
    private val paywallListener: PaywallListener?
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaywallViewModel(
            purchases = purchases,
            colorScheme = colorScheme,
            useDarkTheme = useDarkTheme,
            paywallListener = paywallListener
        ) as T
    }
}
