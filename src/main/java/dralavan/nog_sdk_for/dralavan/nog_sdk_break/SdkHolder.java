package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

/**
 * Holds a fixed reference to the nog_sdk_final given at construction.
 */
public class SdkHolder implements nog_sdk_case.nog_sdk_for {
    public final nog_sdk_final owner;

    public SdkHolder(nog_sdk_final owner) {
        this.owner = owner;
    }
}
