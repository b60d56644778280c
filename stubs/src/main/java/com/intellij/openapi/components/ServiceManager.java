// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Application services: those plugin.xml registers, each created once, on first use. */
public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Set<Class<?>> REGISTERED = ConcurrentHashMap.newKeySet();

    /** Called for each applicationService of plugin.xml as the plug-in loads. */
    public static void register(Class<?> serviceClass) {
        REGISTERED.add(serviceClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        if (!REGISTERED.contains(serviceClass)) {
            throw new IllegalStateException(serviceClass.getName() + " is not registered as a service");
        }
        return (T) SERVICES.computeIfAbsent(serviceClass, k -> create(k, null));
    }

    /** Creates a component with a no-argument constructor, or one taking the project. */
    public static Object create(Class<?> type, Project project) {
        try {
            if (project != null) {
                for (Constructor<?> c : type.getDeclaredConstructors()) {
                    if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == Project.class) {
                        c.setAccessible(true);
                        return c.newInstance(project);
                    }
                }
            }
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
