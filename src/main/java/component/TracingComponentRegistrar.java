/*
 * Copies the components of a Firebase registrar in order. Each component whose i() returns a
 * non-null string is rebuilt with t() so that its factory runs inside a Tracer section labelled
 * with that string. Components where i() is null are added unchanged.
 */
package component;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import r4.Component;
import r4.ComponentContainer;
import r4.ComponentRegistrarProcessor;

/**
 * firebase组件注册处理器
 * 为有名称的组件的创建过程加上跟踪区段
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> components = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String n = component.i();
            if (n != null) {
                // The unwrapped component is captured so the lambda calls its own factory rather
                // than the replacement's.
                Component original = component;
                component = original.t((container) -> wrapWithTrace(n, original, container));
            }
            components.add(component);
        }
        return components;
    }

    private static Object wrapWithTrace(String n, Component component, ComponentContainer container) {
        try {
            Tracer.beginSection(n);
            return component.h().a(container);

        } finally {
            // Placed in finally so the section is closed even when the factory throws.
            Tracer.endSection();
        }
    }
}
