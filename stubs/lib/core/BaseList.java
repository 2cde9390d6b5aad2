// Stand-in: CameraX's MultiValueSet (androidx.camera.core.impl), the base of app.collect.RuleList;
// androidx.camera is not on the class path. Only the members RuleList uses.
package core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseList<T> {
    private final Set<T> items = new LinkedHashSet<>();

    public void addAll(Collection<T> values) {
        items.addAll(values);
    }

    public List<T> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    @Override
    public abstract BaseList<T> clone();
}
