/*
 * Value holder for options, a tag map, a listener set and an optional template, with equality over
 * all four. The secondary constructor lets callers request fresh defaults by bit flags. It always
 * starts with an empty LinkedHashSet of listeners.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {
    /**
     * The only mutable field, and it may be null. hashCode then contributes 0 for it.
     */
    public InfoTemplate template;
    public final InfoOptions options;
    public final Map tags;
    public final Set listeners;

    public InfoBundle(InfoOptions options, Map tags, Set listeners, InfoTemplate template) {
        super();
        // Null-checks options and tags only. listeners and template are stored without a check.
        options.getClass();
        tags.getClass();
        this.options = options;
        this.tags = tags;
        this.listeners = listeners;
        this.template = template;
    }

    // bits of defaults: 1 = fresh options, 2 = fresh tags, 8 = no template
    public InfoBundle(InfoOptions options, LinkedHashMap tags, InfoTemplate template, int defaults) {
        // For example, defaults 3 builds a new InfoOptions and a new LinkedHashMap and keeps the
        // given template. Defaults 8 keeps options and tags but stores no template.
        this((defaults & 1) != 0 ? new InfoOptions() : options, (defaults & 2) != 0 ? new LinkedHashMap() : tags, new LinkedHashSet(), (defaults & 8) != 0 ? null : template);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof InfoBundle)) {
            return false;
        }

        if(!IntrinsicsKt.areEqual(this.options, ((InfoBundle)other).options)) {
            return false;
        }

        if(!IntrinsicsKt.areEqual(this.tags, ((InfoBundle)other).tags)) {
            return false;
        }

        if(!IntrinsicsKt.areEqual(this.listeners, ((InfoBundle)other).listeners)) {
            return false;
        }

        return IntrinsicsKt.areEqual(this.template, ((InfoBundle)other).template);
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier chain over options, tags and listeners, then adds the hash of the
        // template's id, or 0 when there is no template.
        int optionsHash = this.options.hashCode() * 0x1F;
        int tagsHash = (optionsHash + this.tags.hashCode()) * 0x1F;
        int listenersHash = (tagsHash + this.listeners.hashCode()) * 0x1F;
        InfoTemplate template = this.template;
        int templateHash = 0;
        if(template != null) {
            templateHash = Integer.hashCode(template.id);
        }

        return listenersHash + templateHash;
    }

    @Override
    public String toString() {
        return "InfoBundle(options=" + this.options + ", tags=" + this.tags + ", listeners=" + this.listeners + ", template=" + this.template + ")";
    }
}
