/*
 * Holds two lambdas, each built once by m_2.b from a fixed integer key and false, and each
 * returned by a plain getter. Both take a composer and a changed mask and share one guard. When
 * the low two bits of changed equal 2 and composer.h() returns true, they only call composer.L().
 * Otherwise they do their work between t.o and t.n, and each of those runs only when t.k() returns
 * true. The first lambda does nothing else. The second sets up one node from g_2.v0_2 and calls
 * lc_2.w inside it.
 */
package ui.composables

import G1.m_2
import n1.lc_2
import N0.E_2
import N0.I_2
import N0.i_2
import N0.u1_2
import N1.c_2
import N1.j_2
import N1.o_2
import o2.g_2
import u1.N2_2
import u1.m_2 as m2Composer
import u1.r_2
import u1.t

object RestorePurchasesDialogSingletons {
    var `lambda-1`: Function2<*, *, *> = m_2.b(
        375690679,
        false,
    ) { composer: r_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 3) != 2 || !composer.h()) {
            // t.o gets the same key given to m_2.b above, along with the changed mask and the
            // location string.
            if (t.k()) {
                t.o(
                    375690679,
                    changed,
                    -1,
                    "com.revenuecat.purchases.ui.revenuecatui.customercenter.dialogs.ComposableSingletons\$RestorePurchasesDialogKt.lambda-1.<anonymous> (RestorePurchasesDialog.kt:70)",
                )
            }
            // Nothing runs between the two t.k() checks, so this lambda emits no content.
            if (t.k()) {
                t.n()
            }
        } else {
            composer.L()
        }
    }

    var `lambda-2`: Function2<*, *, *> = m_2.b(
        246978940,
        false,
    ) { composer: r_2, changed: Int ->
        if ((changed and 3) != 2 || !composer.h()) {
            if (t.k()) {
                t.o(
                    246978940,
                    changed,
                    -1,
                    "com.revenuecat.purchases.ui.revenuecatui.customercenter.dialogs.ComposableSingletons\$RestorePurchasesDialogKt.lambda-2.<anonymous> (RestorePurchasesDialog.kt:62)",
                )
            }
            // Column layout node holding the progress indicator
            val modifier = u1_2.h(o_2.e0, 0.0f, 1, null)
            val horizontalAlignment = c_2.a.g()
            val measurePolicy = E_2.a(i_2.a.e(), horizontalAlignment, composer, 54)
            val compositeKeyHash = m2Composer.a(composer, 0)
            val localMap = composer.s()
            val materializedModifier = j_2.f(composer, modifier)
            val node = g_2.v0_2
            val factory = node.b()
            if (composer.j() == null) {
                m2Composer.d()
            }
            composer.J()
            // When composer.e() is true, the factory from node.b() goes to composer.l; otherwise
            // composer.t() runs instead.
            if (composer.e()) {
                composer.l(factory)
            } else {
                composer.t()
            }
            val updater = N2_2.c(composer)
            N2_2.i(updater, measurePolicy, node.f())
            N2_2.i(updater, localMap, node.h())
            val setCompositeKeyHash = node.c()
            // Both writes are skipped when updater.e() is false and the stored hash matches. For
            // example, a stored 7 and a new 7 change nothing.
            if (updater.e() || updater.D() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.n(compositeKeyHash, setCompositeKeyHash)
            }
            N2_2.i(updater, materializedModifier, node.g())
            val columnScope = I_2.a
            lc_2.w(
                null,
                0L,
                0.0f,
                0L,
                0,
                composer, 0, 31
            )
            // Pairs with composer.J() above, and both run on every pass that is not skipped.
            composer.w()
            if (t.k()) {
                t.n()
            }
        } else {
            composer.L()
        }
    }

    /**
     * Reads the var on each call, so a reassigned lambda reaches later callers.
     */
    fun getLambda1(): Function2<*, *, *> = `lambda-1`

    fun getLambda2(): Function2<*, *, *> = `lambda-2`
}
