/*
 * Abstract base joining ComponentBase and ComponentFeature; subclasses must construct it through a
 * ConstructorMarker.
 */
package base;

import core.ComponentBase;
import core.ComponentFeature;
import util.ConstructorMarker;

public abstract class BaseComponent extends ComponentBase implements ComponentFeature
{
    private BaseComponent() {}

    public BaseComponent(ConstructorMarker marker) {
        this();
    }
}
