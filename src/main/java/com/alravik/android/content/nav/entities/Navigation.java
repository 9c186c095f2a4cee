package com.alravik.android.content.nav.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.nav.impl.NavModuleImpl;
import com.alravik.android.content.nav.impl.NavigationImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Jackson builds NavigationImpl whenever this interface is the deserialization target.
 */
@JsonDeserialize(as=NavigationImpl.class)
public interface Navigation extends Serializable {

	public List<NavModule> getAllModules();
	
	public List<String> getAllModulesNames();
	
	public Set<? extends NavModule> getAllModulesRecursive();
	
	public NavModule getFirstHeadlinesModule();
	
	public NavModule getModuleByName(String name);
	
	public List<NavModule> getModulesByType(NavModule.NavType type);
	
	public NavModule getFirstModuleOfType(NavModule.NavType type);

	/**
	 * Set if AR NAV module should be supported.
	 * @param arSupported
	 */
	public static void setARSupported(boolean arSupported) {
		// Stored in a static field shared by every module. It must be set before parsing, because
		// AR modules are dropped during transform while this is false.
		NavModuleImpl.setARSupported(arSupported);
	}

	/**
	 * Set the nav module url checker that can tell if a particular url can handled
	 * by the app.
	 *
	 * @param checker - null to remove nav module url checker.
	 */
	public static void setNavModuleUrlChecker(NavModuleUrlChecker checker) {
		// Also a static setting that is read during transform. Setting it after a config is parsed
		// does not re-filter the modules already built.
		NavModuleImpl.setNavModuleUrlChecker(checker);
	}

	/**
	 * Interface used to check whether a URL is supported.
	 * This is specially used to filter out promo url type of nav module.
	 */
	public interface NavModuleUrlChecker {
		/**
		 * @param url url need to be checked
		 * @return true if we can handle the url
		 */
		boolean canHandleUrl(String url);
	}
}
