/*
 * Drives the paywall screen through a single state flow that starts Idle and moves to Loaded or
 * Error. initPaywall launches a coroutine that gathers data for every configured tier, offering
 * and product concurrently through the shared PaywallDataCache, then publishes a Loaded state
 * built from the results. When no offering is available, the cache is cleared and an Error state
 * is published instead. onSupportTicketResult sends a ticket through PurchasesService and, on
 * success, returns a Loaded screen to its root and marks the ticket as sent before calling the
 * caller's callback.
 */
package paywall

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.PaywallListener
import api.PaywallOptions
import config.AppConfig
import core.Offering
import core.PurchasesException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.OfferingData
import service.PurchasesService
import state.PaywallContent
import state.PaywallInfo
import theme.ColorScheme
import util.Logger
import java.util.Locale

/**
 * ViewModel for the paywall screen that manages paywall state.
 * 
 * This ViewModel handles:
 * - Paywall configuration and data retrieval
 * - Support ticket creation
 * 
 * @property purchases The Purchases service instance
 * @property colorScheme Color scheme for theme integration
 * @property useDarkTheme Whether to use dark theme
 * @property paywallListener The listener to be notified of paywall events
 */
internal class PaywallViewModel @JvmOverloads constructor(
    private val purchases: PurchasesService,

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val paywallDataCache: PaywallDataCache = PaywallDataCache(),
    private val browserService: BrowserLauncher = BrowserLauncherImpl(),

    val colorScheme: ColorScheme,

    val useDarkTheme: Boolean,

    val paywallListener: PaywallListener?

) : ViewModel() {
    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _state = MutableStateFlow<PaywallState>(PaywallState.Idle)
    val state: StateFlow<PaywallState> = _state.asStateFlow()
    
    /** Access to cached paywall data for internal components */
    internal val cache: PaywallDataCache get() = paywallDataCache


    /**
     * Handle results from the support ticket dialog.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun onSupportTicketResult(
        email: String,
        description: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Runs in viewModelScope, so if the ViewModel is cleared while the request is pending, the
        // coroutine is cancelled and neither callback fires.
        viewModelScope.launch {
            try {
                Logger.d("Creating support ticket - email: $email, Description: $description")
                val result = purchases.createSupportTicket(email, description)

                if (result.isSuccess) {
                    Logger.d("Support ticket created successfully")
                    // Return to the root screen and mark the ticket as sent
                    _state.update { currentState ->
                        when (currentState) {
                            is PaywallState.Loaded -> {
                                // Only a Loaded state changes; in Idle or Error the state stays as
                                // it is, yet onSuccess still runs. The close icon follows the root
                                // screen: BACK when it canGoBack, otherwise CLOSE.
                                currentState.copy(
                                    currentScreen = currentState.navigation.rootScreen,
                                    closeButtonIcon = if (currentState.navigation.rootScreen.canGoBack) PaywallState.CloseButtonIcon.BACK else PaywallState.CloseButtonIcon.CLOSE,
                                    supportTicketSent = true
                                )
                            }
                            else -> currentState
                        }
                    }
                    onSuccess()
                } else {
                    // A request that completes but reports failure is handled like a thrown
                    // PurchasesException: only onFailure runs and the state is untouched.
                    Logger.w("Support ticket creation returned false")
                    onFailure()
                }
            } catch (e: PurchasesException) {
                Logger.e("Error creating support ticket", e)
                onFailure()
            }
        }
    }

    /**
     * Only the inner config of the loaded remote source is used; the offering itself comes from
     * paywallInfo.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun initPaywall(
        context: Context,
        paywallInfo: PaywallInfo?,
        config: PaywallOptions.Mode.Source.Remote.Loaded,
        mode: PaywallOptions.Mode
    ) {
        viewModelScope.launch {
            val initialized = initPaywallInternal(context, paywallInfo?.offeringData, config.config, mode, paywallInfo)
            // False means there was no offering to show, so the cache is emptied before the Error
            // state replaces whatever state was current.
            if (!initialized) {
                resetPaywallState()
                showPaywallError(mode, context, paywallInfo)
            }
        }
    }


    /**
     * Initialize the paywall internal logic after retrieving offering and config from server.
     */
    private suspend fun initPaywallInternal(
        context: Context,
        offeringData: OfferingData?,
        config: PaywallOptions.Mode.Source.Config,
        mode: PaywallOptions.Mode,
        paywallInfo: PaywallInfo?
    ): Boolean {
        // A null offeringData and a null offering inside it both end initialisation with false
        // before any data is loaded.
        val offering = offeringData?.offering ?: return false
        // The device default locale is passed to config.getLocale, and the locale it returns is
        // applied to every item collected below.
        val configuredLocale = config.getLocale(Locale.getDefault())
        val content = loadPaywallData(
            tiers = config.tiers,
            offerings = config.offerings,
            products = config.products,
            offering = offering,
            appConfig = config.appConfig,
            locale = configuredLocale,
            paywallType = mode.type
        )
        // The state is published only after every item has been collected, so observers never see
        // a partially loaded paywall.
        _state.value = PaywallState.Loaded.create(context, content, mode, paywallInfo)
        return true
    }


    /**
     * coroutineScope waits for all child jobs; if any collection throws, the others are cancelled
     * and the exception is rethrown to initPaywallInternal.
     */
    private suspend fun loadPaywallData(
        tiers: List<PaywallItem.Tier>,
        offerings: List<PaywallItem.Tier>,
        products: List<PaywallItem.Product>,
        offering: Offering?,
        appConfig: AppConfig,
        locale: Locale,
        paywallType: PaywallOptions.Type
    ): PaywallContent = coroutineScope {
        // The closure captures this function's offering parameter, so the lambda parameters named
        // offering below refer to config items and do not change what is passed to the cache.
        val collect: suspend (PaywallItem) -> Any? = { item ->
            collectPaywallData(item, offering, appConfig, locale, paywallType)
        }

        // Each item gets its own async job, so 2 tiers, 1 offering and 3 products start six
        // collections at once; these local lists shadow the parameters of the same names.
        val tiers = tiers.map { tier ->
            async {
                collect(tier)
            }
        }

        val offerings = offerings.map { offering ->
            async {
                collect(offering)
            }
        }

        val products = products.map { product ->
            async {
                collect(product)
            }
        }

        // awaitAll keeps input order, so each result list lines up index for index with the config
        // list it came from.
        PaywallContent(
            tiers = tiers.awaitAll(),
            offerings = offerings.awaitAll(),
            products = products.awaitAll()
        )

    }

    /**
     * The result is untyped; the cache decides what each item yields.
     */
    private suspend fun collectPaywallData(
        item: PaywallItem,
        offering: Offering?,
        appConfig: AppConfig,
        locale: Locale,
        paywallType: PaywallOptions.Type
    ): Any? = paywallDataCache.collectPaywallData(item, offering, appConfig, locale, paywallType)

    /**
     * Empties cached item data so that a later initPaywall starts from an empty cache.
     */
    private fun resetPaywallState() {
        paywallDataCache.clear()
    }

    private fun showPaywallError(
        mode: PaywallOptions.Mode,
        context: Context,
        paywallInfo: PaywallInfo?
    ) {
        _state.value = PaywallState.Error.create(context, mode, paywallInfo)
    }

}
