/*
 * Turns a loaded paywall's content state into one JSON object for a template request. stateToJson
 * fills a TemplateInput from the state and style, and buildRequestJson then writes the custom
 * variables, offering, packages, displayed and selected package, optional workflow and device
 * metadata. Each package entry holds a single product entry built by buildPurchaseJson. The
 * displayed and selected package are written only when their identifier also appears in the
 * package list, and null otherwise.
 */
package paywall.json

import billing.ProductItem
import billing.RecurrenceKind
import catalog.PackageItem
import com.revenuecat.purchases.i_2
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import state.PaywallState
import state.WorkflowContext
import style.TemplateStyle
import variables.CustomValue

private fun buildPackageJson(product: PackageItem, input: TemplateInput): JsonObject =
    buildJsonObject {
        put("identifier", product.identifier)
        putJsonArray("products") {
            add(buildPurchaseJson(product.product, input))
        }
    }

private fun buildOfferingJson(offering: i_2): JsonObject =
    buildJsonObject {
        put("identifier", offering.g())
        put("display_name", offering.o())
    }

private fun buildPurchaseJson(purchase: ProductItem, input: TemplateInput): JsonObject =
    buildJsonObject {
        put("identifier", purchase.id)
        putJsonObject("store") {
            put("store_type", input.store.storeType)
            input.countryCode?.let { put("country", it) }
        }
        put("display_name", purchase.name)
        // When period is null, the period key is left out rather than written as null, and so is
        // is_auto_renewing when its value is unknown.
        put("is_subscription", purchase.period != null)
        purchase.period?.let { put("period", it.code) }
        isAutoRenewing(purchase)?.let { put("is_auto_renewing", it) }
        putJsonObject("price") {
            // Prices are kept in micros.
            put("amount", purchase.price.amountMicros / 1_000_000.0)
            put("currency", purchase.price.currencyCode)
        }
    }

private fun convertValue(value: CustomValue): JsonPrimitive =
    value.fold(
        { JsonPrimitive(it) },
        { number ->
            // Whole numbers are written without a fraction, non-finite ones as text.
            if (!number.isFinite())
            {
                // JSON has no literal for NaN or the infinities, so they go out as the strings
                // "NaN", "Infinity" or "-Infinity".
                JsonPrimitive(number.toString())
            }
            else
            {
                val whole = number.toLong()
                // For 3.0, toLong gives 3, which converts back equal, so 3 is written. For 2.5,
                // toLong gives 2, so 2.5 stays. For 1e20, toLong clamps to Long.MAX_VALUE, the
                // values differ, and it stays a double.
                if (number == whole.toDouble())
                {
                    JsonPrimitive(whole)
                }
                else
                {
                    JsonPrimitive(number)
                }
            }
        },
        { flag -> JsonPrimitive(flag) }
    )

private fun isAutoRenewing(purchase: ProductItem): Boolean? =
    when (purchase.defaultOption?.basePhase?.recurrence)
    {
        RecurrenceKind.INFINITE_RECURRING -> true
        RecurrenceKind.NON_RECURRING -> false
        else -> null
    }

// Returns the package only when one with the same identifier is among the input's packages.
private fun matchingPackage(input: TemplateInput, product: PackageItem?): PackageItem? =
    product?.takeIf { input.packages.any { p -> p.identifier == it.identifier } }

private fun JsonObjectBuilder.putWorkflow(workflow: WorkflowContext)
{
    putJsonObject("workflow") {
        put("workflow_id", workflow.workflowId)
        put("step_id", workflow.stepId)
        put("step_type", workflow.stepType)
        // When screenTypes is null, screen_type is still written, as an empty array.
        putJsonArray("screen_type") {
            workflow.screenTypes?.forEach { add(it) }
        }
    }
}

fun buildRequestJson(input: TemplateInput): JsonObject =
    buildJsonObject {
        putJsonObject("custom") {
            input.customVariables.forEach { (key, value) -> put(key, convertValue(value)) }
        }
        // The offering key is always present, as null when there is no offering.
        put("offering", input.offering?.let(::buildOfferingJson) ?: JsonNull)
        putJsonArray("packages") {
            input.packages.forEach {
                add(buildPackageJson(it, input))
            }
        }
        put("package", matchingPackage(input, input.displayedPackage)?.let { buildPackageJson(it, input) } ?: JsonNull)
        put("selected_package", matchingPackage(input, input.selectedPackage)?.let { buildPackageJson(it, input) } ?: JsonNull)
        // inputs is always written as an empty object.
        putJsonObject("inputs") {
        }
        // Without a workflow, the workflow key is left out entirely.
        input.workflow
            ?.let { putWorkflow(it) }
        putJsonObject("device_meta") {
            put("is_preview", false)
            put("locale", input.locale)
            put("dark_mode", input.darkMode)
            // Epoch milliseconds read at build time, so two calls on the same state can differ.
            put("updated_at", System.currentTimeMillis())
        }
    }

fun stateToJson(state: PaywallState.Loaded.Content, style: TemplateStyle, canSynchronizeContext: Boolean): JsonObject =
    buildRequestJson(
        TemplateInput(
            customVariables = state.customVariables,
            // The offering is passed on when there is no workflow or the workflow allows it.
            offering = state.offering
                .takeIf { state.workflow?.showsOffering ?: true },
            packages = state.packages,
            displayedPackage = style.packageOverride ?: state.selectedPackageInfo?.packageItem,
            selectedPackage = state.selectedPackageInfo
                ?.packageItem,
            store = state.store,
            countryCode = state.countryCode,
            workflow = state.workflow,
            locale = state.localeInfo
                .languageTag,
            darkMode = canSynchronizeContext,
        )
    )
