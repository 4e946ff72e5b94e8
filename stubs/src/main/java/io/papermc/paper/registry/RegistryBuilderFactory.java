// Stand-in for the Paper API (io.papermc.paper.registry.RegistryBuilderFactory): gives the builder a registry value is made with.
package io.papermc.paper.registry;

public interface RegistryBuilderFactory<T, B extends RegistryBuilder<T>> {

    B empty();
}
