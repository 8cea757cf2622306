/*
 * Stand-in for the Galnofen SDK's ModuleNotFoundException (the SDK is not rebuilt here).
 */
package galnofen.android.core.exception;

import galnofen.android.GalnofenException;

public class ModuleNotFoundException extends GalnofenException {
}
