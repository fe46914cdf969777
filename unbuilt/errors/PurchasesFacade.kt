/*
 * Exposes top-level functions that each forward their argument, unchanged and possibly null, to a
 * different method on the object returned by p_2.c.i(). p_2.c.i() is called again on every
 * invocation rather than stored, and each function returns whatever its target method returns.
 */
package errors

import com.revenuecat.purchases.p_2

/**
 * Takes no argument, unlike every other function below, which passes on exactly one.
 */
fun logOutUser() = p_2.c.i().l()

fun setEmail(email: String?) = p_2.c.i().Y(email)

fun setDisplayName(displayName: String?) = p_2.c.i().Z(displayName)

fun setPhoneNumber(phoneNumber: String?) = p_2.c.i().a0(phoneNumber)

fun setPushToken(pushToken: String?) = p_2.c.i().b0(pushToken)

/**
 * Accepts a nullable map, unlike setAllAttributes, which requires a non-null one; both hand the
 * map on as given.
 */
fun setAttributes(attributes: Map<String, String?>?) = p_2.c.i().d0(attributes)

fun setMediaSource(mediaSource: String?) = p_2.c.i().e0(mediaSource)

fun setAllAttributes(attributes: Map<String, String?>) = p_2.c.i().g0(attributes)

fun setAdGroup(adGroup: String?) = p_2.c.i().h0(adGroup)

fun setCampaign(campaign: String?) = p_2.c.i().i0(campaign)

fun setKeyword(keyword: String?) = p_2.c.i().j0(keyword)

fun setAdCreative(adCreative: String?) = p_2.c.i().m0(adCreative)

fun setAdId(adId: String?) = p_2.c.i().n0(adId)

fun setMediaId(mediaId: String?) = p_2.c.i().o0(mediaId)

fun setCreative(creative: String?) = p_2.c.i().p0(creative)

fun setAdvertisingId(advertisingId: String?) = p_2.c.i().q0(advertisingId)

fun setProviderId(providerId: String?) = p_2.c.i().r0(providerId)

fun setFirebaseId(firebaseId: String?) = p_2.c.i().s0(firebaseId)

fun setOnesignalId(onesignalId: String?) = p_2.c.i().t0(onesignalId)

fun setAirshipId(airshipId: String?) = p_2.c.i().u0(airshipId)

fun setMparticleId(mparticleId: String?) = p_2.c.i().v0(mparticleId)

fun setCleverTapId(cleverTapId: String?) = p_2.c.i().w0(cleverTapId)

fun setMixpanelId(mixpanelId: String?) = p_2.c.i().x0(mixpanelId)

fun setAmplitudeId(amplitudeId: String?) = p_2.c.i().y0(amplitudeId)

fun setPostHogId(postHogId: String?) = p_2.c.i().z0(postHogId)

fun setAdjustId(adjustId: String?) = p_2.c.i().A0(adjustId)
