/*
 * Defines the closed set of errors the SDK throws. A sealed base turns a numeric code and a
 * readable description into a Throwable, and each failure case has its own subtype. Subtypes
 * without data are singleton objects. The rest are classes whose constructor arguments are
 * formatted into the description with positional placeholders at construction time, so the message
 * is fixed once the error exists. Callers can branch on the subtype with an exhaustive when, or
 * read code and description directly; some subtypes also keep their inputs as properties.
 */
package com.lorvemex.sdk

import java.net.URL
import java.net.URLConnection
import kotlin.reflect.KClass

/**
 * The description becomes the Throwable message and the cause is always null, so an underlying
 * failure survives only as text in the description or as a property on a subtype. Every subtype
 * shown here passes a distinct code, so the code alone identifies the case; a new subtype keeps
 * that true only if it picks a number no other subtype uses.
 */
sealed class LorvemexError(
    val code: Int,
    val description: String
): Throwable(description, null) {

    /**
     * As an object this is one shared instance. Its stack trace is filled in once, when the object
     * is first initialized, not at each throw, and callers can match it by identity or with is.
     */
    object LorvemexAlreadyInitialized : LorvemexError(
        code = 1,
        description = "Lorvemex SDK: SDK is already initialized"
    )

    /**
     * Code 2 against code 1 lets a caller tell an initialization still in progress from one
     * already finished, using only the numeric code.
     */
    object LorvemexIsAlreadyBeingInitialized : LorvemexError(
        code = 2,
        description = "Lorvemex SDK: SDK is already being initialized"
    )

    /**
     * Like the other argument-free cases this is an object, so its code and description never vary
     * between throws.
     */
    object LorvemexNotInitialized : LorvemexError(
        code = 3,
        description = "Lorvemex SDK: SDK is not initialized"
    )

    /**
     * The message is built eagerly from the text passed in: an exceptionDescription of timeout
     * yields a description ending in interrupted with error <timeout>.
     */
    class InitializationInterrupted(val exceptionDescription : String) : LorvemexError(
        code = 4,
        description = "Lorvemex SDK: initialization wait interrupted with error <%1\$s>".format(exceptionDescription)
    )

    object RuntimeAlreadyInitialized : LorvemexError(
        code = 5,
        description = "Runtime: runtime already initialized"
    )

    /**
     * buildSpecDescription is kept both as a property and inside the message; HardwareBlacklisted
     * uses the same single-argument shape under code 8.
     */
    class HardwareNotSupported(val buildSpecDescription : String) : LorvemexError(
        code = 6,
        description = "Runtime: hardware not supported <%1\$s>".format(buildSpecDescription)
    )

    /**
     * Placement is decided by the positional index, not by argument order in the template: %1$s
     * takes buildSpecDescription and %2$s takes availableIntegrationSpecsDescription.
     */
    class HardwareSupportToManyMatches(val buildSpecDescription : String, val availableIntegrationSpecsDescription : String) : LorvemexError(
        code = 7,
        description = "Runtime: more than 1 integration option available for build spec <%1\$s>; integration specs <%2\$s>".format(buildSpecDescription, availableIntegrationSpecsDescription)
    )

    class HardwareBlacklisted(val buildSpecDescription : String) : LorvemexError(
        code = 8,
        description = "Runtime: hardware blacklisted <%1\$s>".format(buildSpecDescription)
    )

    object RuntimeIntegrationFailed : LorvemexError(
        code = 9,
        description = "Runtime: integration failed error"
    )

    class IntegrationLoadFailed(val errorDescription : String) : LorvemexError(
        code = 10,
        description = "Runtime: integration load failed with error <%1\$s>".format(errorDescription)
    )

    /**
     * The whole input string is copied into the message, so a long configuration string yields an
     * equally long description.
     */
    class ConfigInWebViewClosingBracketNotFound(val string : String) : LorvemexError(
        code = 11,
        description = "InWebView Config: last closing bracket not found in <%1\$s>".format(string)
    )

    class ConfigInWebViewGeneratingFailed(val string : String) : LorvemexError(
        code = 12,
        description = "InWebView Config: error generating <%1\$s>".format(string)
    )

    /**
     * taskName and methodName are plain constructor parameters, not properties, so after
     * construction they can be read only from the description; the other HookError classes follow
     * the same pattern.
     */
    class HookError0(taskName : String, methodName : String) : LorvemexError(
        code = 13,
        description = "Hook <%1\$s>: error 0 parameter <%2\$s>".format(taskName, methodName)
    )

    class HookError1(taskName : String, methodName : String) : LorvemexError(
        code = 14,
        description = "Hook <%1\$s>: error 1 parameter <%2\$s>".format(taskName, methodName)
    )

    class HookError4(taskName : String) : LorvemexError(
        code = 17,
        description = "Hook <%1\$s>: error 4".format(taskName)
    )

    /**
     * Takes no arguments and formats an empty string into its placeholder, so the message always
     * reads Hook <>: error 5.
     */
    internal class HookError5 : LorvemexError(
        code = 18,
        description = "Hook <%1\$s>: error 5".format("")
    )

    class HookError6(taskName : String) : LorvemexError(
        code = 19,
        description = "Hook <%1\$s>: error 6".format(taskName)
    )

    class HookError7(taskName : String) : LorvemexError(
        code = 20,
        description = "Hook <%1\$s>: error 7".format(taskName)
    )

    class HookError8(taskName : String) : LorvemexError(
        code = 21,
        description = "Hook <%1\$s>: error 8".format(taskName)
    )

    /**
     * The constructor accepts only a String, so an underlying exception must be turned into text
     * before this error is built.
     */
    class ParserDecodingError(val errorDescription : String) : LorvemexError(
        code = 22,
        description = "Decoding: error <%1\$s>".format(errorDescription)
    )

    class ParserEncodingError(val errorDescription : String) : LorvemexError(
        code = 23,
        description = "Encoding: error <%1\$s>".format(errorDescription)
    )

    class ParserDecodeSingleValueInvalidInputType(val decodeErrorDescription : String, val requiredType : KClass<*>) : LorvemexError(
        code = 24,
        description = "Decoding: error with single value <%1\$s>; required type <%2\$s>".format(decodeErrorDescription, requiredType.toString())
    )

    /**
     * The full base64 input is placed in the message, so the description grows with the length of
     * that input.
     */
    class ParserDecodingBase64StringToDataFailed(val base64EncodedString : String, val errorDescription : String) : LorvemexError(
        code = 25,
        description = "Decoding: converting base64 string <%1\$s> to data failed with error <%2\$s>".format(base64EncodedString, errorDescription)
    )

    class ParserDecodingDataToUTF8Failed(val base64EncodedString : String, val errorDescription : String) : LorvemexError(
        code = 26,
        description = "Decoding: converting data <%1\$s> to utf8 string failed with error <%2\$s>".format(base64EncodedString, errorDescription)
    )

    class ParserRegexCreationFailed(val pattern : String, val regexErrorDescription : String) : LorvemexError(
        code = 27,
        description = "Decoding: creating regex from pattern <%1\$s> failed with error <%2\$s>".format(pattern, regexErrorDescription)
    )

    /**
     * Both fields default to null, and the formatter prints a null argument as the word null, so
     * ParserSerializationToJSONError() yields JSON: serialization error <null> <null>. obj is
     * rendered through its own toString, which runs once, at construction.
     */
    internal class ParserSerializationToJSONError (
        val obj: Any? = null,
        val serializationErrorDescription: String? = null
    ) : LorvemexError(
        code = 28,
        description = "JSON: serialization error <%1\$s> <%2\$s>".format(obj, serializationErrorDescription)
    )

    class ParserPercentEscapingPathFailed(val string : String, val errorDescription : String) : LorvemexError(
        code = 29,
        description = "Percent Escaping Path: failed for string <%1\$s> with error <%2\$s>".format(string, errorDescription)
    )

    class ParserEncodeSingleValueInvalidInputType(val encodeErrorDescription : String, val requiredType : KClass<*>) : LorvemexError(
        code = 30,
        description = "Encoding: error with single value <%1\$s>; required type <%2\$s>".format(encodeErrorDescription, requiredType.toString())
    )

    class ParserEncodingBase64DataToStringFailed(val errorDescription : String) : LorvemexError(
        code = 31,
        description = "Encoding: converting base64 data to string failed with error <%1\$s>".format(errorDescription)
    )

    class ParserEncodingBase64DataToDataFailed(val errorDescription : String) : LorvemexError(
        code = 32,
        description = "Encoding: converting base64 data to data failed with error <%1\$s>".format(errorDescription)
    )

    class ParserEncodingUTF8ToDataFailed(val string : String, val errorDescription : String) : LorvemexError(
        code = 33,
        description = "Encoding: converting utf8 string <%1\$s> to data failed with error <%2\$s>".format(string, errorDescription)
    )

    /**
     * Same null handling as ParserSerializationToJSONError: with no arguments both brackets read
     * null, and value.toString runs while the description is built.
     */
    internal class ParserConvertJsonElementToTypedValue(
        val value: Any? = null,
        val underlyingErrorDescription: String? = null
    ) : LorvemexError(
        code = 34,
        description = "Edn Element: conversion failed for <%1\$s>, with underlying error <%2\$s>".format(value, underlyingErrorDescription)
    )

    /**
     * valueType is a nullable KClass; omitting all three arguments gives a message with null in
     * each of its three brackets.
     */
    internal class ParserConvertTypedValueToJsonElement(
        val value: Any? = null,
        val valueType: KClass<*>? = null,
        val underlyingErrorDescription: String? = null
    ) : LorvemexError(
        code = 35,
        description = "Edn Element: failed for value <%1\$s> with type <%2\$s>, with underlying error <%3\$s>".format(value, valueType, underlyingErrorDescription)
    )

    /**
     * Uses the same fields and template as ParserConvertTypedValueToJsonElement but code 36, so
     * the two cases stay distinguishable by code even though their messages read alike.
     */
    internal class ParserConvertGenericValueToJsonElement(
        val value: Any? = null,
        val valueType: KClass<*>? = null,
        val underlyingErrorDescription: String? = null
    ) :LorvemexError(
        code = 36,
        description = "Edn Element: failed for value <%1\$s> with type <%2\$s>, with underlying error <%3\$s>".format(value, valueType, underlyingErrorDescription)
    )

    class TimeIntervalDecodingFailed(val errorDescription : String) : LorvemexError(
        code = 37,
        description = "Time Interval: decoding failed with error <%1\$s>".format(errorDescription)
    )

    class URLDecodingFailed(val errorDescription : String) : LorvemexError(
        code = 38,
        description = "URL: decoding failed with error <%1\$s>".format(errorDescription)
    )

    class PropertyIdDecodingFailed(val errorDescription : String) : LorvemexError(
        code = 39,
        description = "Property ID: propertyId decoding failed with error <%1\$s>".format(errorDescription)
    )

    class PropertyIdCreationFromStringFailed(val propertyIdValue : String, val errorDescription : String) : LorvemexError(
        code = 40,
        description = "Property ID: propertyId creation from string <%1\$s> failed with error <%2\$s>".format(propertyIdValue, errorDescription)
    )

    /**
     * Unlike codes 40 and 42, this carries only the rejected value and no underlying error text.
     */
    class PropertyIdInvalidFormat(val propertyIdValue : String) : LorvemexError(
        code = 41,
        description = "Property ID: invalid format <%1\$s>".format(propertyIdValue)
    )

    class PropertyIdCheckFailed(val propertyIdValue : String, val regexErrorDescription : String) : LorvemexError(
        code = 42,
        description = "Property ID: propertyId check for string <%1\$s> failed with error <%2\$s>".format(propertyIdValue, regexErrorDescription)
    )

    class WerrorSubmissionFailed(val payload : String, val errorDescription : String) : LorvemexError(
        code = 43,
        description = "Werror: submission of werror with payload <%1\$s> failed with error <%2\$s>".format(payload, errorDescription)
    )

    class OneOffScanResultSubmissionFailed(val payload : String, val errorDescription : String) : LorvemexError(
        code = 44,
        description = "OneOff Scan Result: submission of one off scan result with payload <%1\$s> failed with error <%2\$s>".format(payload, errorDescription)
    )

    /**
     * url is kept as a property and rendered through URL.toString into the message;
     * exceptionDescription exists only as text, since the base passes no cause.
     */
    class ConfigCDNRetrievalError(val url : URL, val exceptionDescription : String) : LorvemexError(
        code = 45,
        description = "Config CDN Retrieval: retrieval from <%1\$s> failed with error <%2\$s>".format(url.toString(), exceptionDescription)
    )

    class ConfigCDNResolutionMissingAdditionalConfig1(val additionalConfigName : String) : LorvemexError(
        code = 46,
        description = "Config CDN Resolution: missing additional config name <%1\$s>, alternative 1".format(additionalConfigName)
    )

    class ConfigCDNResolutionMissingAdditionalConfig2(val additionalConfigName : String) : LorvemexError(
        code = 47,
        description = "Config CDN Resolution: missing additional config name <%1\$s>, alternative 2".format(additionalConfigName)
    )

    class IntegrationScriptError(val url : URL, val exceptionDescription : String) : LorvemexError(
        code = 48,
        description = "Integration Script: retrieval from <%1\$s> failed with error <%2\$s>".format(url.toString(), exceptionDescription)
    )

    class DownloadFailed(val url : URL, val exceptionDescription : String) : LorvemexError(
        code = 49,
        description = "Download: retrieval from <%1\$s> failed with error <%2\$s>".format(url.toString(), exceptionDescription)
    )

    /**
     * Carries only the url and no exception text, so the message varies only with the address.
     */
    class DownloadNoData(val url : URL) : LorvemexError(
        code = 50,
        description = "Download: <%1\$s> returned no data".format(url.toString())
    )

    /**
     * Only url, responseCode and responseMessage reach the message; headerFields is kept solely as
     * a property. For example, code 404 with message Not Found gives responded with failure code
     * <404> and message <Not Found>; %2$d needs an integer argument, which the Int type provides.
     */
    class DownloadHTTPResponseNotOK(val url : URL, val responseCode : Int, val responseMessage : String, val headerFields : Map<String, List<String>>) : LorvemexError(
        code = 51,
        description = "Download: <%1\$s> responded with failure code <%2\$d> and message <%3\$s>".format(url.toString(), responseCode, responseMessage)
    )

    /**
     * Being internal, this can be constructed only inside this module, though code outside can
     * still catch it as a LorvemexError.
     */
    internal class DownloadConnectionIsNull(val url : URL) : LorvemexError(
        code = 53,
        description = "Download: retrieved from <%1\$s> content <null>".format(url.toString())
    )

    internal class DownloadInputStreamIsNull(val url : URL) : LorvemexError(
        code = 54,
        description = "Download: <%1\$s> input stream missing".format(url.toString())
    )

    /**
     * exceptionDescription is the only trace of the underlying upload exception, because the base
     * always passes a null cause.
     */
    class UploadFailed(val url : URL, val exceptionDescription : String) : LorvemexError(
        code = 55,
        description = "Upload: <%1\$s> failed with error: <%2\$s>".format(url.toString(), exceptionDescription)
    )

    internal class UploadConnectionIsNull(val url : URL) : LorvemexError(
        code = 58,
        description = "Upload: <%1\$s> could not connect".format(url.toString())
    )

    internal class UploadOutputStreamIsNull(val url : URL) : LorvemexError(
        code = 59,
        description = "Upload: <%1\$s> output stream missing".format(url.toString())
    )

    internal class UploadInputStreamIsNull(val url : URL) : LorvemexError(
        code = 60,
        description = "Upload: <%1\$s> input stream missing".format(url.toString())
    )

    /**
     * type may be any URLConnection subclass. Its canonicalName can be null, for example for an
     * anonymous class, and the formatter then prints null in the second bracket.
     */
    internal class UploadConnectionUnexpectedType(val url : URL, val type : Class<out URLConnection?>) : LorvemexError(
        code = 61,
        description = "Upload: <%1\$s> connection has unexpected class <%2\$s>".format(url.toString(), type.canonicalName)
    )

    /**
     * Both the original url and the rewritten URI string are kept, so a caller can compare input
     * and result.
     */
    class CacheBreakerCompositionError(val url : URL, val modifiedURIString : String) : LorvemexError(
        code = 62,
        description = "Cache Breaker: composition error for <%1\$s> from <%2\$s>".format(url.toString(), modifiedURIString)
    )

    class CacheBreakerDecompositionError(val url :  URL) : LorvemexError(
        code = 63,
        description = "Cache Breaker: decomposition error for <%1\$s>".format(url.toString())
    )

    class IntegrationScriptVersionDecodingFailed(val errorDescription : String) : LorvemexError(
        code = 64,
        description = "Integration Script Version: decoding failed with error <%1\$s>".format(errorDescription)
    )

    class EnvironmentMatchingURLRegexDecodingFailed(val string : String) : LorvemexError(
        code = 65,
        description = "Environment Matching URL Regex: decoding failed with error <%1\$s>".format(string)
    )

    /**
     * detail is a plain parameter, so the message is the only place it survives.
     */
    class SubmitNativeAdGC(detail : String) : LorvemexError(
        code = 66,
        description = "Native Ad: GC error <%1\$s>".format(detail)
    )

    /**
     * Only primaryClass is kept as a property; secondaryClass appears only in the text.
     * canonicalName is null for local and anonymous classes, and ?: "" turns that into empty
     * brackets instead of the word null.
     */
    class SubmitNativeAdUC(val primaryClass : Class<*>, secondaryClass : Class<*>) : LorvemexError(
        code = 67,
        description = "Native Ad: UC error <%1\$s> <%2\$s>".format(primaryClass.canonicalName ?: "", secondaryClass.canonicalName ?: "")
    )

    /**
     * value is formatted twice: once through toString and once through the canonical name of its
     * runtime class, so both its content and its concrete type appear. value must be non-null, as
     * its Any type requires.
     */
    class SubmitNativeAdOT(type : Class<*>, val value : Any, name : String) : LorvemexError(
        code = 68,
        description = "Native Ad: OT error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(type.canonicalName ?: "", name, value.toString(), value::class.java.canonicalName ?: "")
    )

    class SubmitNativeAdLM(detail : String) : LorvemexError(
        code = 69,
        description = "Native Ad: LM error <%1\$s>".format(detail)
    )

    class SubmitNativeAdMM(type : Class<*>, name : String) : LorvemexError(
        code = 70,
        description = "Native Ad: MM error <%1\$s> <%2\$s>".format(type.canonicalName ?: "", name)
    )

    class SubmitNativeAdMS(type : Class<*>, name : String) : LorvemexError(
        code = 71,
        description = "Native Ad: MS error <%1\$s> <%2\$s>".format(type.canonicalName ?: "", name)
    )

    class SubmitNativeAdMC(type : Class<*>, name : String, detail : String) : LorvemexError(
        code = 72,
        description = "Native Ad: MC error <%1\$s> <%2\$s> <%3\$s>".format(type.canonicalName ?: "", name, detail)
    )

    /**
     * The second and third brackets both come from value, once as text and once as its runtime
     * class name; detail fills the fourth.
     */
    class SubmitNativeAdILM(type : Class<*>, val value : Any, detail : String) : LorvemexError(
        code = 73,
        description = "Native Ad: ILM error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(type.canonicalName ?: "", value.toString(), value::class.java.canonicalName ?: "", detail)
    )

    /**
     * The fourth placeholder is filled with a fixed literal rather than an argument, so every
     * instance carries the same text there.
     */
    class SubmitNativeAdIMS(type : Class<*>, val value : Any) : LorvemexError(
        code = 74,
        description = "Native Ad: IMS error <%1\$s> <%2\$s> <%3\$s> <%4\$s>".format(type.canonicalName ?: "", value.toString(), value::class.java.canonicalName ?: "", "GURIM")
    )

    class SubmitNativeAdIMC(type : Class<*>, val value : Any, detail : String) : LorvemexError(
        code = 75,
        description = "Native Ad: IMC error <%1\$s> <%2\$s> <%3\$s> <%4\$s> <%5\$s>".format(type.canonicalName ?: "", value.toString(), value::class.java.canonicalName ?: "", "GURIM", detail)
    )

    /**
     * Fills six placeholders in this order: the class name, value and its runtime class name, a
     * fixed literal, then secondValue and its runtime class name. Both values are non-null, and
     * their toString runs at construction.
     */
    class SubmitNativeAdIOT(type : Class<*>, val value : Any, val secondValue : Any) : LorvemexError(
        code = 76,
        description = "Native Ad: OT error <%1\$s> <%2\$s> <%3\$s> <%4\$s> <%5\$s> <%6\$s>".format(type.canonicalName ?: "", value.toString(), value::class.java.canonicalName ?: "", "GURIM", secondValue.toString(), secondValue::class.java.canonicalName ?: "")
    )

    class SubmitNativeAdData(val errorDescription : String) : LorvemexError(
        code = 84,
        description = "Native Ad Data: error <%1\$s>".format(errorDescription)
    )

    /**
     * The wrapped throwable is kept whole in error, but only its message reaches the description
     * and the base cause stays null. A throwable with no message gives Lorvemex: unexpected error
     * <>.
     */
    class UnexpectedError(val error: Throwable) : LorvemexError(
        code = 86,
        description = "Lorvemex: unexpected error <%1\$s>".format(error.message ?: "")
    )
}
