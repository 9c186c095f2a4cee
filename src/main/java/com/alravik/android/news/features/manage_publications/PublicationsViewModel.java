/*
 * Holds the ordered list of followed publication codes for the publication screens and tells
 * registered listeners about each add, removal and move. The list is loaded once in the
 * constructor from GetLocalPublicationsUseCase. The cap comes from
 * GetLocalPublicationsLimitUseCase, where 0 means unlimited. Mutators change the list first and
 * then call every listener with the affected indices, but they do not save anything. Listeners
 * call updatePreferences to write the list, and its first entry as the selected publication, to
 * IPublicationRepository.
 */
package com.alravik.android.news.features.manage_publications;

import androidx.lifecycle.ViewModel;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;

/**
 * Publications View "Model"
 */
@HiltViewModel
public class PublicationsViewModel extends ViewModel {

    private final IPublicationRepository publicationRepository;
    /**
     * Order matters: index 0 is saved as the selected publication, and the indices reported to
     * listeners are positions in this list.
     */
    private final List<String> propertyIds;
    private final List<ModelChangedListener> modelChangedListeners = new ArrayList<>();

    /**
     * 0 means no cap; otherwise addPropertyId refuses adds once the list has this many codes.
     */
    private final int maximumSelectedProperties;

    public interface ModelChangedListener {
        void onEntryAdded();
        void onEntryRemoved(int removedIndex);
        void onEntryMoved(int moveFromIndex, int moveToIndex);
    }

    @Inject
    public PublicationsViewModel(
            IPublicationRepository publicationRepository,
            IConfigurationRepository configurationRepository
    ) {
        super();

        this.publicationRepository = publicationRepository;

        final GetLocalPublicationsLimitUseCase glpluc = new GetLocalPublicationsLimitUseCase(configurationRepository);
        this.maximumSelectedProperties = glpluc.invoke();

        this.propertyIds = new ArrayList<>(
                new GetLocalPublicationsUseCase(
                        publicationRepository,
                        glpluc
                ).invoke()
        );
    }

    public void addModelChangedListener(ModelChangedListener listener) {
        this.modelChangedListeners.add(listener);
    }

    public void removeModelChangedListener(ModelChangedListener listener) {
        this.modelChangedListeners.remove(listener);
    }

    public boolean addPropertyId(String propertyId) {
        // Rejects when the cap is reached or the code is already present. For example, with cap 3
        // and 3 codes it returns false; with cap 0 only duplicates are rejected. Listeners are
        // called only on success.
        if (
                (this.maximumSelectedProperties != 0 && this.propertyIds.size() >= this.maximumSelectedProperties) ||
                this.propertyIds.contains(propertyId)
        )
            return false;
        this.propertyIds.add(propertyId);
        for (ModelChangedListener listener: this.modelChangedListeners) {
            listener.onEntryAdded();
        }
        return true;
    }

    /**
     * Codes not in the list are ignored, with no callback.
     */
    public void moveIdToIndex(String propertyId, int newPropertyIndex) {
        if (this.propertyIds.contains(propertyId)) {
            int oldPropertyIndex = this.propertyIds.indexOf(propertyId);
            // Removal comes before insertion, so newPropertyIndex counts in the shortened list.
            // Moving a to index 2 in [a,b,c] yields [b,c,a] and reports (0, 2).
            this.propertyIds.remove(oldPropertyIndex);
            this.propertyIds.add(newPropertyIndex, propertyId);
            for (ModelChangedListener listener: this.modelChangedListeners) {
                listener.onEntryMoved(oldPropertyIndex, newPropertyIndex);
            }
        }
    }

    public void removePropertyCode(String propertyCode) {
        if (this.propertyIds.contains(propertyCode)) {
            // Listeners get the index the code had before removal, which the list page passes to
            // notifyItemRemoved.
            int removeIndex = this.propertyIds.indexOf(propertyCode);
            this.propertyIds.remove(removeIndex);
            for (ModelChangedListener listener: this.modelChangedListeners) {
                listener.onEntryRemoved(removeIndex);
            }
        }
    }

    public String getPropertyCodeAtIndex(int index) {
        // Any index at or past the end yields null.
        if (index < this.propertyIds.size()) {
            return this.propertyIds.get(index);
        }
        return null;
    }

    public List<String> getPropertyCodes() {
        // Returns the live list itself, so changes made through it reach no listener.
        return this.propertyIds;
    }

    public boolean containsId(String code) {
        return this.propertyIds.contains(code);
    }

    public int size() {
        return this.propertyIds.size();
    }

    public void updatePreferences() {
        // Writes the whole ordered list, then the first code as the selected publication, or null
        // when the list is empty.
        this.publicationRepository.setFollowedPublicationListBlocking(propertyIds);

        if (propertyIds.size() > 0)
            this.publicationRepository.setSelectedPublicationBlocking(propertyIds.get(0));
        else {
            this.publicationRepository.setSelectedPublicationBlocking(null);
        }
    }

    public int getMaximumSelectedProperties() { return this.maximumSelectedProperties; }
    public boolean allowUnlimitedSelectedProperties() { return this.maximumSelectedProperties == 0; }

    public boolean canAddSelectedProperties() {
        // True while another add would pass addPropertyId's cap check; for example, cap 5 with 4
        // codes gives true. Duplicates are not considered here.
        return this.maximumSelectedProperties == 0 || this.size() < this.maximumSelectedProperties;
    }
}
