/*
 * Holds a user profile that Jackson fills from a JSON response and then flattens for reading.
 * Jackson passes the meta and jwts sections, and the response section by setter name, to private
 * setters, which keep the nested objects and record each section in userMap; unknown properties
 * are ignored at every level. transform() must then run: it copies the meta flags and the user
 * data fields into plain fields, throwing InvalidEntityException if either section is absent. Most
 * getters read those plain fields, so before transform() they return null, zero or false, while
 * the insight getters read the nested insights object directly.
 */
package com.alravik.android.content.gup.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GupUserImpl implements GupUser, Transformable {
  /**
   * Nested copy of the source sections keyed by JSON name: meta, jwts, anonymousId, user and
   * userId; only sections that arrived are present.
   */
  private final Map<String, Object> userMap = new HashMap<>();
  private GupUserMeta metaData;
  private GupUserInsights insights;
  /**
   * Kept so transform() and isNewlyCreated() can read from it; null until a response section is
   * read.
   */
  private UserDataImpl userData;
  private String rawJson;
  /**
   * Taken from the user section in setResponse(), not by transform().
   */
  private UserDataImpl.License[]licenses;

  // properties
  private String userType;
  private String userId;
  private int fireflyUserId;
  private String fireflyUserIdString;
  private String email;
  private String firstName;
  private String lastName;
  private String fullName;
  private String welcomeName;
  private String zipCode;
  private String profileImageUrl;
  private String firstLoginDate;
  private String anonymousId;
  private boolean hasMarketAccess;
  private boolean isPaidSubscriber;
  private String userLicenseType;
  private boolean isAnonymous;
  private boolean isAuthenticated;
  private boolean meetsAllRequirements;
  private String creditCardExpirationMonth;
  private String creditCardExpirationYear;
  private Map<String, Boolean> entitlements;
  private String pianoToken;
  private String coralToken;
  private String crosswordsToken;

  @Override public String getUserType() {
    return userType;
  }

  @Override public String getGuid() {
    return userId;
  }

  @Override public int getFireflyUserId() {
    return fireflyUserId;
  }

  @Override public String getFireflyUserIdString() {
    return fireflyUserIdString;
  }

  @Override public String getEmail() {
    return email;
  }

  @Override public String getFirstName() {
    return firstName;
  }

  @Override public String getLastName() {
    return lastName;
  }

  @Override public String getFullName() {
    return fullName;
  }

  @Override public String getWelcomeName() {
    return welcomeName;
  }

  @Override public String getZipCode() {
    return zipCode;
  }

  @Override public String getProfileImageUrl() {
    return profileImageUrl;
  }

  @Override public String getFirstLoginDate() {
    return firstLoginDate;
  }

  /**
   * Reads the insights object directly, so the response must have carried an insights section;
   * gives an empty string when no QQ_ID list arrived.
   */
  @Override public String getCommaSeparatedQqid() {
    return insights.getCommaSeparatedQqid();
  }

  @Override public boolean hasMarketAccess() {
    return hasMarketAccess;
  }

  @Override public boolean isPaidSubscriber() {
    return isPaidSubscriber;
  }

  @Override public String getUserLicenseType() {
    return userLicenseType;
  }

  @Override public boolean isAnonymous() {
    return isAnonymous;
  }

  @Override
  public boolean isAuthenticated() {
    // Both the meta flag and a user id are required: a response with
    // isAuthenticatedInCurrentContext true but no userId still reports false.
    return (isAuthenticated && userId != null);
  }

  @Override public boolean meetsAllRequirements() {
    return meetsAllRequirements;
  }

  @Override public String getAnonymousId() {
    return anonymousId;
  }

  @Override public String getCreditCardExpirationMonth() {
    return creditCardExpirationMonth;
  }

  @Override public String getCreditCardExpirationYear() {
    return creditCardExpirationYear;
  }

  @Override public Map<String, Boolean> getEntitlements() {
    return entitlements;
  }

  /**
   * Like the other insight getters, returns the insight value as received, or null when that key
   * was absent.
   */
  @Override public String getCohort() {
    return insights.cohort;
  }

  @Override public String getClvScore() {
    return insights.clv_score;
  }

  @Override public String isInsiderVisitor() {
    return insights.insiderVisitor;
  }

  @Override public String getNetNew() {
    return insights.netNew;
  }

  @Override public String getHazardScore() {
    return insights.hazardScore;
  }

  @Override public String getProductType() {
    return insights.productType;
  }

  @Override public String getAdAdvisorSegment() {
    // The nstar block is optional, so a missing one yields null instead of failing.
    return insights.nstar != null ? insights.nstar.adAdvisorSegment : null;
  }


  // helper methods
  @JsonProperty("meta") private void setMetaData(GupUserMeta meta) {
    // Keeps the meta object for transform() and stores its key map, which holds only the flags
    // present in the input.
    metaData = meta;
    userMap.put("meta", metaData.getMap());
  }

  @JsonProperty("jwts") private void setUserJwts(GupUserJwts _jwts) {
    // A piano JWT from jwts is only a fallback: transform() replaces it when the user data carries
    // its own piano JWT.
    if (_jwts != null && _jwts.piano != null) {
      pianoToken = _jwts.piano;
    }
    if( _jwts != null) {
      // Records the jwts object's string form, not its fields.
      userMap.put("jwts", _jwts.toString());
    }
  }

  @Override public String getPianoToken() {
    return pianoToken;
  }

  @Override
  public String getCoralToken() {
    return coralToken;
  }

  @Override public String getCrosswordsToken() {
    return crosswordsToken;
  }

  /**
   * Jackson reaches this private setter through its default setter naming, as the response
   * property. It requires a user section, since licenses are read from it at once.
   */
  private void setResponse(GupUserResponse gupResponse) {
    anonymousId = gupResponse.anonymousId;
    userData = gupResponse.userData;
    licenses = userData.getLicenses();
    insights = gupResponse.insights;
    userId = gupResponse.userId;
    // Stores the user section as its field map, so userMap stays a tree of maps and plain values.
    userMap.put("anonymousId", anonymousId);
    userMap.put("user", userData.getMap());
    userMap.put("userId", userId);
  }

  @Override
  public String getRawJson() {
    return rawJson;
  }

  public void setRawJson(final String rawJson) {
    // getRawJson() returns whatever was last passed here, null if never called.
    this.rawJson = rawJson;
  }

  @Override
  public boolean isNewlyCreated() {
    // A profile without user data counts as not newly created.
    if (userData != null) {
      return userData.isNewlyCreated();
    }
    return false;
  }

  @Override public Map<String, Object> getUserMap() {
    return userMap;
  }

  @Override public UserDataImpl.License[] getLicenses() {
    return licenses;
  }

  /**
   * Mirrors the response section; Jackson fills it through private setters, and the enclosing
   * class reads its fields directly.
   */
  @JsonIgnoreProperties(ignoreUnknown = true) static class GupUserResponse {

    private String anonymousId;
    private String userId;
    private String clientId;
    private UserDataImpl userData;
    private GupUserInsights insights;

    private void setAnonymousId(String id) {
      anonymousId = id;
    }

    private void setUserId(String gup_id) {
      userId = gup_id;
    }

    private void setClientId(String id) {
      clientId = id;
    }

    public void setUser(UserDataImpl user) {
      userData = user;
    }

    private void setInsights(GupUserInsights _insights) {
      insights = _insights;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true) static class GupUserJwts {

    String piano;

    private void setPiano(String jwt) {
      this.piano = jwt;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true) static class GupUserMeta {

    /**
     * Each setter records its value here under its JSON key, so the map holds only those of the
     * four known meta keys that arrived.
     */
    private final Map<String, Object> map = new HashMap<>();
    private boolean isAnonymous;
    private boolean isAuthenticated;
    private boolean meetsAllRequirements;
    private String userType;

    @JsonProperty("isAnonymous") public void setAnonymous(boolean anonymous) {
      isAnonymous = anonymous;
      map.put("isAnonymous", isAnonymous);
    }

    @JsonProperty("isAuthenticatedInCurrentContext") public void setAuthenticated(
      boolean authenticated) {
      isAuthenticated = authenticated;
      map.put("isAuthenticatedInCurrentContext", isAuthenticated);
    }

    @JsonProperty("allRequirementsMet") public void setAllRequirementsMet(boolean allRequirementsMet) {
      this.meetsAllRequirements = allRequirementsMet;
      map.put("allRequirementsMet", meetsAllRequirements);
    }

    /**
     * The market_relationship value becomes the user type that transform() copies out.
     */
    @JsonProperty("market_relationship") public void setUserType(String user_type) {
      userType = user_type;
      map.put("market_relationship", userType);
    }

    public Map<String, Object> getMap() {
      return map;
    }
  }

  /**
   * Read directly by the insight getters of the outer class; QQ_ID is kept both as the list and as
   * a joined string.
   */
  @JsonIgnoreProperties(ignoreUnknown = true) static class GupUserInsights {
    private List<String> qq_id = new ArrayList<>();
    private String clv_score;
    private String cohort;
    private String insiderVisitor;
    private String netNew;
    private String hazardScore;
    private String productType;
    /**
     * Empty string until a QQ_ID list arrives, so getCommaSeparatedQqid() never returns null from
     * a missing key.
     */
    private String commaSeparatedQqid = "";
    private GupUserNeustarInsights nstar;

    @JsonProperty("QQ_ID") public void setQq_id(List<String> qq_id) {

      this.qq_id = qq_id;
      // Joins with a comma after each entry, then drops the final one: ["a", "b"] gives "a,b", and
      // an empty list gives "".
      StringBuilder sb = new StringBuilder();
      for (String s : qq_id) {
        sb.append(s);
        sb.append(",");
      }
      commaSeparatedQqid = sb.toString();
      // Needed for the empty list: without it, substring(0, -1) would throw.
      if (commaSeparatedQqid.endsWith(",")) {
        commaSeparatedQqid =
          commaSeparatedQqid.substring(0, commaSeparatedQqid.length() - 1);
      }
    }

    public List<String> getQq_id() {
      return qq_id;
    }

    public String getCommaSeparatedQqid() {
      return commaSeparatedQqid;
    }

    @JsonProperty("cohort") public void setCohort(String _cohort) {
      cohort = _cohort;
    }

    @JsonProperty("clv_score") public void setClv_score(String _clv_score) {
      clv_score = _clv_score;
    }

    @JsonProperty("insiderVisitor") public void setInsiderVisitor(
      String _insiderVisitor) {
      insiderVisitor = _insiderVisitor;
    }

    @JsonProperty("netNew") public void setNetNew(String _netNew) {
      netNew = _netNew;
    }

    @JsonProperty("hazardScore") public void setHazardScore(String score) {
      hazardScore = score;
    }

    @JsonProperty("productType") public void setProductType(String prod_type) {
      productType = prod_type;
    }

    @JsonProperty("nstar") public void setNstar(GupUserNeustarInsights nstar) {
      this.nstar = nstar;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true) static class GupUserNeustarInsights {
    private String fabrickId;
    private long lastFetched;
    private String adAdvisorSegment;

    @JsonProperty("fabrickId") public void setFabrickId(String s) {
      fabrickId = s;
    }

    @JsonProperty("lastFetched") public void setLastFetched(long l) {
      lastFetched = l;
    }

    @JsonProperty("adAdvisorSegment") public void setAdAdvisorSegment(String s) {
      adAdvisorSegment = s;
    }
  }

  /**
   * Must run after deserialization and before the flat getters are used. Meta fields are copied
   * first, so a missing meta section throws before anything changes, while a missing user section
   * throws after the meta flags are already set.
   */
  @Override public void transform() throws InvalidEntityException {
    if (metaData != null) {
      meetsAllRequirements = metaData.meetsAllRequirements;
      isAnonymous = metaData.isAnonymous;
      isAuthenticated = metaData.isAuthenticated;
      userType = metaData.userType;
    } else {
      throw new InvalidEntityException("No MetaData");
    }

    if (userData != null) {
      fireflyUserId = userData.getFireflyUserId();
      fireflyUserIdString = userData.getFireflyUserIdString();
      email = userData.getEmail();
      firstName = userData.getFirstName();
      lastName = userData.getLastName();
      fullName = userData.getFullName();
      welcomeName = userData.getWelcomeName();
      firstLoginDate = userData.getFirstLoginDate();
      zipCode = userData.getZipCode();
      profileImageUrl = userData.getProfileImageUrl();
      hasMarketAccess = userData.hasMarketAccess();
      isPaidSubscriber = userData.isPaidSubscriber();
      userLicenseType = userData.getUserLicenseType();
      creditCardExpirationMonth = userData.getCreditCardExpirationMonth();
      creditCardExpirationYear = userData.getCreditCardExpirationYear();
      entitlements = userData.getEntitlements();
      // Token fields change only when the user data has a value, keeping a piano JWT taken from
      // jwts when the user data lacks one.
      if (userData.getPianoJWT() != null) {
        pianoToken = userData.getPianoJWT();
      }

      if (userData.getCoralJWT() != null) {
        coralToken = userData.getCoralJWT();
      }

      if (userData.getCrosswordsJWT() != null) {
        crosswordsToken = userData.getCrosswordsJWT();
      }

    } else {
      throw new InvalidEntityException("No user data");
    }

  }
}
