/*
 * Lists analytics page categories, each paired with the string name returned by getCanonicalName.
 */
package com.alravik.android.news.features.base;

public enum OmnitureCategory {

  FRONT("sectionfront"),
  TOPIC("topiclandingpage"),
  ARTICLE("article"),
  ARTICLEVIDEO("article video"),
  SETTINGS("settings"),
  PHOTOS("gallery"),
  SPORTS("sportsdata"),
  WEATHER("weather"),
  SNAPSHOTS("snapshots"),
  ENLARGEPHOTO("article photo"),
  /**
   * Uses the same name "article" as ARTICLE, so a name does not lead back to one constant.
   */
  BREAKINGNEWS("article"),
  DEVELOPINGBREAKINGNEWS("alert"),
  LIVEVIDEO("livevideo"),
  VERTICALGALLERY("vertical gallery"),
  VERTICALARTICLEGALLERY("vertical article gallery"),
  ARTICLEGALLERY("article gallery"),
  SECTIONGALLERY("section gallery"),
  VIDEO("video"),
  VIDEOPLAYLIST("video playlist asset"),
  PLAYLISTVIDEO("playlist video"),
  PLAYLISTVIDEOEMBEDDED("playlist video embedded"),
  VIDEOPLAYLISTLANDINGPAGE("videoplaylist"),
  VIDEO360("360 video"),
  VIDEOENDCARDCONTINUOUS("video end card continuous"),
  VIDEOENDCARDRELATED("video end card related"),
  OEMBED("oembed"),
  ;

  /**
   * Set once in the constructor and never changed.
   */
  private final String canonicalName;

  OmnitureCategory(String name) {
    canonicalName = name;
  }

  public String getCanonicalName() {
    return canonicalName;
  }
}
