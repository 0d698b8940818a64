// Stand-in for Mixin's Args: the arguments of a call a @ModifyArgs handler reads and replaces.
package org.spongepowered.asm.mixin.injection.invoke.arg;

public abstract class Args {
    protected final Object[] values;

    protected Args(Object[] values) { this.values = values; }

    @SuppressWarnings("unchecked")
    public <T> T get(int index) { return (T) values[index]; }

    public <T> void set(int index, T value) { values[index] = value; }
}
