/*
 * Sets up a Jackson ObjectMapper whose bean, collection and object-array deserializers are wrapped
 * in the Transforming deserializer classes. Each Parser instance configures its own mapper in
 * init. The companion holds shared pieces: a single-thread executor, a mutable feedVersion, and
 * one SimpleModule that collects mix-ins through addAnnotation and also carries the deserializer
 * modifier. The static getters return the top-level objectMapper and objectMapperUntyped, not an
 * instance's mapper.
 */
package com.alravik.android.content

import com.fasterxml.jackson.databind.BeanDescription
import com.fasterxml.jackson.databind.DeserializationConfig
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.BeanDeserializer
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier
import com.fasterxml.jackson.databind.deser.std.CollectionDeserializer
import com.fasterxml.jackson.databind.deser.std.ObjectArrayDeserializer
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.databind.type.ArrayType
import com.fasterxml.jackson.databind.type.CollectionType

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * feedVersion in the companion also starts at 4, but as a separate literal, so changing this
 * constant does not change feedVersion's starting value.
 */
const val DEFAULT_FEED_VERSION = 4

class Parser {

  companion object {
    /**
     * Tasks submitted to this executor run one at a time, in submission order, on a single worker
     * thread.
     */
    val parserExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    var feedVersion = 4
    /**
     * One module is shared by every Parser. Each construction replaces its deserializer modifier
     * and registers it on that instance's mapper.
     */
    private val mixin = SimpleModule()

    @JvmStatic
    fun getObjectMapper(): ObjectMapper {
      return objectMapper
    }
    @JvmStatic
    fun getUntypedObjectMapper(): ObjectMapper {
      return objectMapperUntyped
    }
    /**
     * registerModule copies the module's mix-ins into a mapper at registration, so addAnnotation
     * must be called before a Parser is constructed for the mix-in to reach that Parser's mapper.
     */
    @JvmStatic
    fun addAnnotation(type: Class<*>, annotation: Class<*>) {
      mixin.setMixInAnnotation(type, annotation)
    }
  }
  val mapper = ObjectMapper()


  init {

    // A lone JSON value where a list or array is declared is read as a one-element collection; for
    // example, "tags": "x" becomes ["x"].
    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)

    // Wrap bean, collection and array deserializers so parsed entities get transformed
    mixin.setDeserializerModifier(object : BeanDeserializerModifier() {
      override fun modifyDeserializer(config: DeserializationConfig, beanDesc: BeanDescription, deserializer: JsonDeserializer<*>): JsonDeserializer<*> {
        // Only BeanDeserializer instances and their subclasses are wrapped; custom deserializers
        // and other kinds pass through unchanged.
        return when (deserializer) {
          is BeanDeserializer ->
            TransformingDeserializer(deserializer)
          else ->
            deserializer
        }
      }

      override fun modifyCollectionDeserializer(config: DeserializationConfig, collectionType: CollectionType, beanDesc: BeanDescription, deserializer: JsonDeserializer<*>): JsonDeserializer<*> {
        return when (deserializer) {
          is CollectionDeserializer ->
            TransformingCollectionDeserializer(deserializer)
          else ->
            deserializer
        }
      }

      // Only ObjectArrayDeserializer, used for arrays of objects, is wrapped, and the element type
      // is passed along with it; arrays of primitives use other deserializers and stay unwrapped.
      override fun modifyArrayDeserializer(config: DeserializationConfig, valueType: ArrayType, beanDesc: BeanDescription, deserializer: JsonDeserializer<*>): JsonDeserializer<*> {
        return when (deserializer) {
          is ObjectArrayDeserializer ->
            TransformingArrayDeserializer(deserializer, valueType)
          else ->
            deserializer
        }
      }
    })
    // Registration has to follow setDeserializerModifier, because the module hands its modifier to
    // the mapper at this point; a modifier set afterwards would not reach this mapper.
    mapper.registerModule(mixin)

  }

}
