// Stand-in for the Bukkit API (org.bukkit.plugin.ServicesManager): services that plug-ins provide to each other.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
