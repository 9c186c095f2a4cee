/*
 * Defines the read-only contract for a user profile read from JSON: identity, names, tokens,
 * subscription flags and insight values, plus the raw JSON text, a nested map of the source
 * sections and the license array.
 */
package com.alravik.android.content.gup.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.gup.impl.GupUserImpl;
import com.alravik.android.content.gup.impl.UserDataImpl;

import java.util.Map;

/**
 * Jackson resolves this interface to GupUserImpl, so deserializing into GupUser yields that class.
 */
@JsonDeserialize(as = GupUserImpl.class)
public interface GupUser {

  String getUserType();

  String getGuid();

  int getFireflyUserId();

  String getFireflyUserIdString();

  String getEmail();

  String getFirstName();

  String getLastName();

  String getFullName();

  String getWelcomeName();

  String getZipCode();

  String getProfileImageUrl();

  String getFirstLoginDate();

  String getPianoToken();

  String getCoralToken();

  String getCrosswordsToken();

  String getCommaSeparatedQqid();

  boolean hasMarketAccess();

  boolean isPaidSubscriber();

  String getUserLicenseType();

  boolean isAnonymous();

  boolean isAuthenticated();

  boolean meetsAllRequirements();

  String getAnonymousId();

  String getCreditCardExpirationMonth();

  String getCreditCardExpirationYear();

  Map<String, Boolean> getEntitlements();

  String getCohort();

  String getClvScore();

  /**
   * Returns a String rather than a boolean, despite the is prefix.
   */
  String isInsiderVisitor();

  String getNetNew();

  String getHazardScore();

  String getProductType();

  String getAdAdvisorSegment();

  String getRawJson();

  boolean isNewlyCreated();

  Map<String, Object> getUserMap();

  UserDataImpl.License[] getLicenses();
}
