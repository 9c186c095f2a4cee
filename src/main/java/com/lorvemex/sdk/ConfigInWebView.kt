/*
 * Holds configuration values meant for a web view and renders them as script text. Outside the
 * class, instances can only be built through create, which leaves the two debug fields it does not
 * take as null. toWebViewScript serializes the non-transient fields to JSON with the shared string
 * format and converts the text to bytes and back. It then splices the native interface's script in
 * as one more member of the object. Each stage reports failure as a Result carrying a
 * LorvemexError instead of throwing.
 */
package com.lorvemex.sdk

import com.lorvemex.sdk.sampling.InterfaceToNative
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import java.net.URL

/**
 * The private primary constructor is the one the generated serializer fills. Fields missing from
 * the JSON keep their null defaults. interfaceToNative is left out of the JSON and, on decoding,
 * gets InterfaceToNative.create(false).
 */
@Serializable
class ConfigInWebView private constructor(
    val adProviders: JsonElement? = null,
    val adReporter_enabled: JsonElement? = null,
    val debug_enabled: JsonElement? = null,
    val debug_forceBlock_immediate: JsonElement? = null,
    val debug_forceBlock_onLoad: JsonElement? = null,
    val debug_propertyId_allowTestAccount: Boolean? = null,
    val enabled: JsonElement? = null,
    val errors_reportGeneric: JsonElement? = null,
    val errors_reportSpecific: JsonElement? = null,
    val exclusion_scanning_rules: JsonElement? = null,
    val malware_passback_variables: JsonElement? = null,
    val malware_scanning_rules: JsonElement? = null,
    @Serializable(with = ConfigSerializers.UrlSerializer::class)
    val metricsServer: URL,
    val mraid_autoCloseInterstitials: JsonElement? = null,
    val propertyId: PropertyId,
    val sampling_creative_rate: JsonElement? = null,
    val scanning_enabled: JsonElement? = null,
    @Transient
    val interfaceToNative: InterfaceToNative = InterfaceToNative.create(false),
) {
    /**
     * Fixes debug_forceBlock_immediate and debug_propertyId_allowTestAccount to null, so those two
     * fields can only be set by decoding JSON.
     */
    private constructor(
        adProviders: JsonElement?,
        adReporter_enabled: JsonElement?,
        debug_enabled: JsonElement?,
        debug_forceBlock_onLoad: JsonElement?,
        enabled: JsonElement?,
        errors_reportGeneric: JsonElement?,
        errors_reportSpecific: JsonElement?,
        exclusion_scanning_rules: JsonElement?,
        malware_passback_variables: JsonElement?,
        malware_scanning_rules: JsonElement?,
        metricsServer: URL,
        mraid_autoCloseInterstitials: JsonElement?,
        propertyId: PropertyId,
        sampling_creative_rate: JsonElement?,
        scanning_enabled: JsonElement?,
        interfaceToNative: InterfaceToNative,
    ) : this(
        adProviders = adProviders,
        adReporter_enabled = adReporter_enabled,
        debug_enabled = debug_enabled,
        debug_forceBlock_immediate = null,
        debug_forceBlock_onLoad = debug_forceBlock_onLoad,
        debug_propertyId_allowTestAccount = null,
        enabled = enabled,
        errors_reportGeneric = errors_reportGeneric,
        errors_reportSpecific = errors_reportSpecific,
        exclusion_scanning_rules = exclusion_scanning_rules,
        malware_passback_variables = malware_passback_variables,
        malware_scanning_rules = malware_scanning_rules,
        metricsServer = metricsServer,
        mraid_autoCloseInterstitials = mraid_autoCloseInterstitials,
        propertyId = propertyId,
        sampling_creative_rate = sampling_creative_rate,
        scanning_enabled = scanning_enabled,
        interfaceToNative = interfaceToNative,
    )

    /**
     * Builds the web view script as this config's JSON text with an extra interface_toNative
     * member appended inside the top-level object.
     */
    fun toWebViewScript(): Result<String, LorvemexError> {
        val encoded: Result<ByteArray, LorvemexError> = try {
            // Encodes only the serializable fields; interfaceToNative is added later as script
            // text rather than as a JSON value.
            val format = ConfigSerializers.stringFormat()
            // A failed string-to-bytes conversion is re-wrapped as ParserEncodingError, keeping
            // its description.
            ConfigSerializers.stringToBytes(format.encodeToString(this)).let {
                when (it) {
                    is Result.Failure -> Result.Failure(LorvemexError.ParserEncodingError(it.error.description))
                    is Result.Success -> Result.Success(it.value)
                }
            }
        } catch (e: Throwable) {
            // Any exception from encoding or conversion is reported the same way, using the
            // exception's message.
            Result.Failure(LorvemexError.ParserEncodingError(e.message ?: ""))
        }
        // Every encoding failure is reported to the caller as ConfigInWebViewGeneratingFailed with
        // the inner description.
        return when (encoded) {
            is Result.Failure -> Result.Failure(LorvemexError.ConfigInWebViewGeneratingFailed(encoded.error.description))
            is Result.Success -> ConfigSerializers.bytesToString(encoded.value).let {
                // The last brace in the decoded text closes the top-level object, so the new
                // member goes just before it. If the text has no brace at all, the whole text is
                // returned in ClosingBracketNotFound.
                when (it) {
                    is Result.Failure -> Result.Failure(LorvemexError.ConfigInWebViewGeneratingFailed(it.error.description))
                    is Result.Success -> it.value.lastIndexOf("}").let { closingBracketIndex ->
                        when (closingBracketIndex) {
                            -1 -> Result.Failure(LorvemexError.ConfigInWebViewClosingBracketNotFound(it.value))
                            // Inserts the native interface as the last member of the JSON object.
                            else -> "\"interface_toNative\": ${interfaceToNative.toScript()}".let { interfaceToNative ->
                                it.value.substring(0, closingBracketIndex).plus(
                                    ", $interfaceToNative" + it.value.substring(closingBracketIndex)
                                )
                            }.let {
                                // For example, {"a":1} becomes {"a":1, "interface_toNative": S},
                                // where S is the text returned by interfaceToNative.toScript().
                                Result.Success(it)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passes its arguments in the same order to the private secondary constructor, so the
         * debug_forceBlock_immediate and debug_propertyId_allowTestAccount fields stay null. The
         * interface_toNative argument is stored in the interfaceToNative field.
         */
        fun create(
            adProviders: JsonElement?,
            adReporter_enabled: JsonElement?,
            debug_enabled: JsonElement?,
            debug_forceBlock_onLoad: JsonElement?,
            enabled: JsonElement?,
            errors_reportGeneric: JsonElement?,
            errors_reportSpecific: JsonElement?,
            exclusion_scanning_rules: JsonElement?,
            malware_passback_variables: JsonElement?,
            malware_scanning_rules: JsonElement?,
            metricsServer: URL,
            mraid_autoCloseInterstitials: JsonElement?,
            propertyId: PropertyId,
            sampling_creative_rate: JsonElement?,
            scanning_enabled: JsonElement?,
            interface_toNative: InterfaceToNative,
        ): ConfigInWebView = ConfigInWebView(
            adProviders,
            adReporter_enabled,
            debug_enabled,
            debug_forceBlock_onLoad,
            enabled,
            errors_reportGeneric,
            errors_reportSpecific,
            exclusion_scanning_rules,
            malware_passback_variables,
            malware_scanning_rules,
            metricsServer,
            mraid_autoCloseInterstitials,
            propertyId,
            sampling_creative_rate,
            scanning_enabled,
            interface_toNative,
        )
    }
}
