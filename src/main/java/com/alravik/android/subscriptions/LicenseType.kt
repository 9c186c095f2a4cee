/*
 * Enumerates subscription license types, each with a numeric id, a value string and a dfp string.
 * getLicenseType maps a value string back to its constant.
 */
package com.alravik.android.subscriptions

/**
 * Ids are not contiguous: 5 and 7 are unused and NONE is -1, so id is not the ordinal and does not
 * follow declaration order.
 */
enum class LicenseType(val id: Int, val value: String, val dfp: String) {
    /**
     * NONE is not listed in the when, so its own value string reaches it only through the else
     * branch.
     */
    NONE(-1, value = "none", dfp = "non"),
    PAID_SUBSCRIBER(0, value = "paid_subscriber", dfp = "pai_sub"),
    ENTERPRISE_SUBSCRIBER(1, value = "enterprise_subscriber", dfp = "ent_sub"),
    PAID_SHARED_SUBSCRIBER(2, value = "paid_shared_subscriber", dfp = "pai_sha_sub"),
    ENTERPRISE_SHARED_SUBSCRIBER(3, value = "enterprise_shared_subscriber", dfp = "ent_sha_sub"),
    CORPORATE_SUBSCRIBER(4, value = "corporate_subscriber", dfp = "cor_sub"),
    TRIAL_SUBSCRIBER(6, value = "trial_subscriber", dfp = "tri_sub"),
    COMPLIMENTARY_SUBSCRIBER(8, value = "complimentary_subscriber", dfp = "com_sub"),
    MOBILE_SUBSCRIBER(9, value = "mobile_subscriber", dfp = "mob_sub"),
    SHARED_MOBILE_LICENSE(10, value = "shared_mobile_license", dfp = "sha_mob_lic"),
    BULK_SUBSCRIBER(11, value = "bulk_subscriber", dfp = "bul_sub"),
    SHARED_BULK_LICENSE(12, value = "shared_bulk_license", dfp = "sha_bul_lic"),
    UNIVERSITY_BULK_SUBSCRIBER(13, value = "university_bulk_subscriber", dfp = "uni_bul_sub"),
    SHARED_UNIVERSITY_BULK_LICENSE(14, value = "shared_university_bulk_license", dfp = "sha_uni_bul_lic"),
    PAID_SUBSCRIBER_BASIC(15, value = "paid_subscriber_basic", dfp = "pai_sub_bas"),
    PAID_SUBSCRIBER_PREMIUMPLUS(16, value = "paid_subscriber_premiumplus", dfp = "pai_sub_pre"),
    PAID_SHARED_SUBSCRIBER_PREMIUMPLUS(
        17,
        value = "paid_shared_subscriber_premiumplus",
        dfp = "pai_sha_sub_pre"
    ),
    /**
     * Shares its dfp string with PAID_SUBSCRIBER_BASIC, so dfp alone cannot tell these two apart;
     * lookups go by value only.
     */
    PAID_SUBSCRIBER_BASICPLUS(18, value = "paid_subscriber_basicplus", dfp = "pai_sub_bas"),
    MOBILE_SUBSCRIBER_PREMIUMPLUS(19, value = "mobile_subscriber_premiumplus", dfp = "mob_sub_pre"),
    SHARED_MOBILE_LICENSE_PREMIUMPLUS(20, value = "shared_mobile_license_premiumplus", dfp = "sha_mob_lic_pre");

    companion object {
        /**
         * Matches value by exact, case-sensitive string equality against each listed constant;
         * null, unknown text and "none" all fall to the else branch and yield NONE. For example
         * "trial_subscriber" gives TRIAL_SUBSCRIBER while "Trial_Subscriber" gives NONE. A new
         * constant must also be added here, or its value maps to NONE.
         */
        fun getLicenseType(value: String?): LicenseType {
            return when (value) {
                PAID_SUBSCRIBER.value -> PAID_SUBSCRIBER
                ENTERPRISE_SUBSCRIBER.value -> ENTERPRISE_SUBSCRIBER
                PAID_SHARED_SUBSCRIBER.value -> PAID_SHARED_SUBSCRIBER
                ENTERPRISE_SHARED_SUBSCRIBER.value -> ENTERPRISE_SHARED_SUBSCRIBER
                CORPORATE_SUBSCRIBER.value -> CORPORATE_SUBSCRIBER
                TRIAL_SUBSCRIBER.value -> TRIAL_SUBSCRIBER
                COMPLIMENTARY_SUBSCRIBER.value -> COMPLIMENTARY_SUBSCRIBER
                MOBILE_SUBSCRIBER.value -> MOBILE_SUBSCRIBER
                SHARED_MOBILE_LICENSE.value -> SHARED_MOBILE_LICENSE
                BULK_SUBSCRIBER.value -> BULK_SUBSCRIBER
                SHARED_BULK_LICENSE.value -> SHARED_BULK_LICENSE
                UNIVERSITY_BULK_SUBSCRIBER.value -> UNIVERSITY_BULK_SUBSCRIBER
                SHARED_UNIVERSITY_BULK_LICENSE.value -> SHARED_UNIVERSITY_BULK_LICENSE
                PAID_SUBSCRIBER_BASIC.value -> PAID_SUBSCRIBER_BASIC
                PAID_SUBSCRIBER_PREMIUMPLUS.value -> PAID_SUBSCRIBER_PREMIUMPLUS
                PAID_SHARED_SUBSCRIBER_PREMIUMPLUS.value -> PAID_SHARED_SUBSCRIBER_PREMIUMPLUS
                PAID_SUBSCRIBER_BASICPLUS.value -> PAID_SUBSCRIBER_BASICPLUS
                MOBILE_SUBSCRIBER_PREMIUMPLUS.value -> MOBILE_SUBSCRIBER_PREMIUMPLUS
                SHARED_MOBILE_LICENSE_PREMIUMPLUS.value -> SHARED_MOBILE_LICENSE_PREMIUMPLUS
                else -> NONE
            }
        }
    }
}
