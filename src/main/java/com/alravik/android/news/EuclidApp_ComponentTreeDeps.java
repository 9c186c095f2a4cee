/*
 * Empty final class with no members, used only as a named type.
 */
package com.alravik.android.news;

public final class EuclidApp_ComponentTreeDeps {
}
