/*
 * Holds the navigation module tree that Jackson deserializes, and indexes it for lookup. Jackson
 * fills the first-level list through either setter, depending on whether the JSON key is
 * "Entities" or "entities". transform() must run before getAllModulesRecursive, getModulesByType
 * or getFirstModuleOfType, because the maps they read stay null until it does. transform() rejects
 * input without a headlines module, indexes modules and folder children by type, reorders gallery
 * modules, and drops shortcuts whose target cannot be found. getModuleByName walks the lists
 * directly, and it also sees a built-in module that is never indexed.
 */
package com.alravik.android.content.nav.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.NavModule.NavType;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Collection of facade modules
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NavigationImpl implements Navigation, Transformable {

    // Serializable
    private static final long serialVersionUID = 6338086846153020674L;

    /**
     * This is the list Jackson supplies, and transform() removes first-level shortcuts from it in
     * place, so getAllModules callers see the pruned list.
     */
    private List<? extends NavModule> firstLevelModules;
    /**
     * Set to the first first-level HEADLINES or AR module, or to the folder that holds the first
     * such child. transform() never resets it, so a second call keeps the earlier value.
     */
    private NavModule firstHeadlinesModule;
    private Map<String, NavModule> nameToFirstLevelModule;
    /**
     * Keyed by module, so lookups rely on NavModule's equals and hashCode. Its key set covers
     * first-level modules plus the children of FOLDER modules only.
     */
    private Map<NavModule, NavType> modulesToType;
    /**
     * Lists per type in visit order: each first-level module, then its folder children, then the
     * next first-level module.
     */
    private Map<NavType, List<NavModule>> typeToModules;
    /**
     * Built once per instance. getModuleByName finds these modules, but they are absent from every
     * map and from getAllModules.
     */
    private final List<NavModule> standaloneModules = initStandaloneModules();

    /**
     * The two setters let either JSON key casing fill the same field. If both keys are present,
     * the one read later overwrites the other.
     */
    @JsonProperty("Entities")
    public void setModules(List<NavModuleImpl> modules) {
        this.firstLevelModules = modules;
    }

    @JsonProperty("entities")
    public void setModules2(List<NavModuleImpl> modules) {
        setModules(modules);
    }

    /**
     * All modules, including children of folders
     *
     * @return all modules as a set
     */
    @Override
    public Set<? extends NavModule> getAllModulesRecursive() {
        // Returns the map's live key set view, so it reflects shortcut removals and throws
        // NullPointerException before transform().
        return modulesToType.keySet();
    }

    @Override
    public NavModule getModuleByName(String name) {
        // Checks each first-level module, then its direct children, before moving on, and the
        // first name match wins. Grandchildren are not searched, and a module with a null name
        // throws NullPointerException.
        for (NavModule module : firstLevelModules) {
            if (module.getName().equals(name)) {
                return module;
            } else if (module.getChildren() != null) {
                for (NavModule child : module.getChildren()) {
                    if (child.getName().equals(name)) {
                        return child;
                    }
                }
            }
        }
        // Reached only when no tree module matches, e.g. "local-full-front" resolves here unless a
        // tree module already uses that name.
        for (NavModule module : standaloneModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public List<String> getAllModulesNames() {
        // Includes only first-level names, in list order; folder children and standalone modules
        // are left out.
        List<String> moduleNames = new ArrayList<String>();
        for (NavModule module : firstLevelModules) {
            moduleNames.add(module.getName());
        }
        return moduleNames;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<NavModule> getAllModules() {
        // Returns the field itself, not a copy; the cast is unchecked only because the field uses
        // a wildcard type.
        return (List<NavModule>) firstLevelModules;
    }

    @Override
    public NavModule getFirstHeadlinesModule() {
        return firstHeadlinesModule;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the first-level list alone, matching equals; a null list gives 31 * 1 + 0 = 31.
        result = prime * result + ((firstLevelModules == null) ? 0 : firstLevelModules.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance is never equal to a NavigationImpl.
        if (getClass() != obj.getClass()) {
            return false;
        }
        NavigationImpl other = (NavigationImpl) obj;
        if (firstLevelModules == null) {
            if (other.firstLevelModules != null) {
                return false;
            }
        } else if (!firstLevelModules.equals(other.firstLevelModules)) {
            return false;
        }
        return true;
    }

    @Override
    public void transform() throws InvalidEntityException {
        // An empty list is rejected the same way as null, although the message mentions only null.
        if ((firstLevelModules == null) || (firstLevelModules.size() == 0)) {
            throw new InvalidEntityException("list of firstLevelModules is null");
        }
        // The maps are rebuilt on every call, so repeated calls do not accumulate entries.
        nameToFirstLevelModule = new HashMap<String, NavModule>();
        modulesToType = new HashMap<NavModule, NavType>();
        typeToModules = new HashMap<NavType, List<NavModule>>();
        boolean hasHeadlineModule = false;
        for (NavModule module : firstLevelModules) {
            // A duplicate name overwrites the earlier entry, so the last module with that name is
            // kept.
            nameToFirstLevelModule.put(module.getName(), module);
            mapModule(module);
            if ((module.getNavigationType() == NavType.HEADLINES) || (module.getNavigationType() == NavType.AR)) {
                if (firstHeadlinesModule == null) {
                    firstHeadlinesModule = module;
                }
                hasHeadlineModule = true;
            } else if ((module.getNavigationType() == NavType.FOLDER) && module.getChildren() != null) {
                for (NavModule child : module.getChildren()) {
                    mapModule(child);
                    if ((child.getNavigationType() == NavType.HEADLINES)
                            || (child.getNavigationType() == NavType.AR)) {
                        if (firstHeadlinesModule == null) {
                            // Records the enclosing folder, not the matching child.
                            firstHeadlinesModule = module;
                        }
                        hasHeadlineModule = true;
                    }
                }
            }
        }
        // This check runs after the maps are filled, so a failed call still leaves the new maps
        // assigned.
        if (!hasHeadlineModule) {
            throw new InvalidEntityException("no headlines module");
        }
        adjustModuleMaps();
        if (typeToModules.containsKey(NavType.SHORTCUT)) {
            // ListIterator.remove keeps iteration valid while entries leave this ArrayList;
            // removing through the list directly would make the next call to next() throw
            // ConcurrentModificationException.
            ListIterator<NavModule> it = typeToModules.get(NavType.SHORTCUT).listIterator();
            while (it.hasNext()) {
                NavModule shortCut = it.next();
                // A shortcut survives only if its target resolves through getModuleByName, which
                // also accepts standalone modules such as "local-full-front".
                if (getModuleByName(shortCut.getAttributes().getShortcutTarget()) == null) {
                    it.remove();
                    // The SHORTCUT key stays even when its list empties, so getModulesByType then
                    // returns an empty list and getFirstModuleOfType returns null.
                    nameToFirstLevelModule.remove(shortCut.getName());
                    modulesToType.remove(shortCut);
                    if (shortCut.getParent() != null) {
                        shortCut.getParent().getChildren().remove(shortCut);
                    } else {
                        firstLevelModules.remove(shortCut);
                    }
                }
            }
        }
    }

    /**
     * Creates a type's list on first sight; two HEADLINES modules a and b give {HEADLINES: [a,
     * b]}.
     */
    private void mapModule(NavModule module) {
        modulesToType.put(module, module.getNavigationType());
        if (!typeToModules.containsKey(module.getNavigationType())) {
            List<NavModule> modulesList = new ArrayList<NavModule>();
            modulesList.add(module);
            typeToModules.put(module.getNavigationType(), modulesList);
        } else {
            typeToModules.get(module.getNavigationType()).add(module);
        }
    }

    /**
     * Adjust list of modules to handle rotating and special modules
     */
    private void adjustModuleMaps() {
        List<NavModule> photoGalleryModules = typeToModules.get(NavType.PHOTOGALLERYINDEX);
        // With zero or one gallery module, nothing moves.
        if ((photoGalleryModules != null) && (photoGalleryModules.size() > 1)) {
            // Works on the list held in typeToModules, so the new order shows through
            // getModulesByType. Example: [day_in_a, day_in_b, x] becomes [day_in_b, x, day_in_a],
            // then [x, day_in_a, day_in_b], and the loop stops at x. If every name contains
            // "day_in_", size moves restore the original order.
            for (int i = 0; i < photoGalleryModules.size(); i++) {
                NavModule firstModule = photoGalleryModules.get(0);
                if (!firstModule.getName().contains("day_in_")) {
                    break;
                }
                photoGalleryModules.remove(0);
                photoGalleryModules.add(firstModule);
            }
        }
    }

    @Override
    public NavModule getFirstModuleOfType(NavType type) {
        List<NavModule> modules = getModulesByType(type);
        // Returns null both when the type is absent and when its list is empty.
        return ((modules == null) || modules.isEmpty()) ? null : modules.get(0);
    }

    @Override
    public List<NavModule> getModulesByType(NavType type) {
        return typeToModules.get(type);
    }

    private List<NavModule> initStandaloneModules() {
        List<NavModule> modules = new ArrayList<NavModule>();
        // Builds one module in code rather than from JSON: named "local-full-front", with nav type
        // "local".
        NavModuleImpl local_full_front = new NavModuleImpl();
        Attributes attr = new Attributes();
        attr.setNavType("local");
        local_full_front.setName("local-full-front");
        local_full_front.setAttributes(attr);
        modules.add(local_full_front);
        return modules;
    }

}
