// Stand-in for the Lorvemex SDK (kept in the tree under a renamed package; this class is not): the
// JSON format of the configuration and its text/byte conversions.
package com.lorvemex.sdk

import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object ConfigSerializers {
    /** A URL written as its text. */
    object UrlSerializer : KSerializer<URL> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.net.URL", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: URL) = encoder.encodeString(value.toString())

        override fun deserialize(decoder: Decoder): URL = try {
            URL(decoder.decodeString())
        } catch (e: MalformedURLException) {
            throw LorvemexError.URLDecodingFailed(e.message ?: "")
        }
    }

    /** JSON that leaves out null members. */
    fun stringFormat(): StringFormat = Json { explicitNulls = false }

    fun stringToBytes(string: String): Result<ByteArray, LorvemexError> = Result.Success(string.toByteArray(Charsets.UTF_8))

    fun bytesToString(bytes: ByteArray): Result<String, LorvemexError> = try {
        Result.Success(
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        )
    } catch (e: CharacterCodingException) {
        Result.Failure(LorvemexError.ParserDecodingError(e.message ?: e.toString()))
    }
}
