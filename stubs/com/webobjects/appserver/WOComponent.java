/* Stand-in for WebObjects' WOComponent: renders <Name>.wo/<Name>.html with the elements of <Name>.wod,
   takes a request's form values and runs the action it names. */
package com.webobjects.appserver;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WOComponent {

    private static final Pattern TAG = Pattern.compile("<(/?)WEBOBJECT(?: NAME=(\\w+))?>");
    private final WOContext context;
    private final Map<String, String> types = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> bindings = new LinkedHashMap<>();

    public WOComponent(WOContext context) {
        this.context = context;
    }

    public WOApplication application() {
        return WOApplication.application();
    }

    public WOSession session() {
        return context.session;
    }

    public WOContext context() {
        return context;
    }

    /** Returns the page that the request's action gives, or null to keep this one. */
    WOComponent respond(Map<String, String> form) throws Exception {
        String action = null;
        for (String name : elements().keySet()) {
            String type = types.get(name), value = form.get(name);
            Map<String, String> b = bindings.get(name);
            if (value != null && type.matches("WOText|WOTextField|WOPopUpButton")) {
                Object object = value.isEmpty() ? null : value;
                if (object != null && b.containsKey("numberformat")) {
                    object = value.matches("-?\\d+") ? Long.valueOf(value) : null;
                }
                takeValueForKey(object, b.getOrDefault("selection", b.get("value")));
            }
            action = type.equals("WOSubmitButton") && value != null || form.containsKey(name + ".x") || name.equals(form.get("wo")) ? name : action;
        }
        Map<String, String> b = bindings.getOrDefault(action, Map.of());
        return b.containsKey("action") ? (WOComponent) valueForKey(b.get("action"))
                : b.containsKey("pageName") ? application().pageWithName((String) valueOf(b.get("pageName")), context) : null;
    }

    String render() throws Exception {
        return render(resource(".html"));
    }

    private String render(String html) throws Exception {
        StringBuilder out = new StringBuilder();
        Matcher tag = TAG.matcher(html);
        int position = 0;
        while (tag.find(position)) {
            out.append(html, position, tag.start());
            String name = tag.group(2);
            int start = tag.end(), depth = 1;
            while (depth > 0 && tag.find()) {
                depth += tag.group(1).isEmpty() ? 1 : -1;
            }
            position = tag.end();
            out.append(element(name, html.substring(start, tag.start())));
        }
        return out.append(html.substring(position)).toString();
    }

    private String element(String name, String content) throws Exception {
        String type = elements().get(name), attributes = " name=\"" + name + "\"";
        Map<String, String> b = bindings.get(name);
        for (String key : b.keySet()) {
            if (!key.matches("data|action|list|selection|pageName|numberformat") && !(key.equals("value") && type.matches("WOString|WOText"))) {
                attributes += " " + key + "=\"" + escape(valueOf(b.get(key))) + "\"";
            }
        }
        return switch (type) {
            case "WOForm" -> "<form method=\"post\" action=\"/\">" + render(content) + "</form>";
            case "WOHyperlink" -> "<a href=\"/?wo=" + name + "\">" + render(content) + "</a>";
            case "WOString" -> escape(valueOf(b.get("value")));
            case "WOText" -> "<textarea" + attributes + ">" + escape(valueOf(b.get("value"))) + "</textarea>";
            case "WOTextField" -> "<input" + attributes + ">";
            case "WOSubmitButton" -> "<input type=\"submit\"" + attributes + ">";
            case "WOImage" -> "<img src=\"" + image(b) + "\"" + attributes + ">";
            case "WOActiveImage" -> "<input type=\"image\" src=\"" + image(b) + "\"" + attributes + ">";
            case "WOPopUpButton" -> {
                String options = "";
                for (Object item : (List<?>) valueOf(b.get("list"))) {
                    options += (item.equals(valueOf(b.get("selection"))) ? "<option selected>" : "<option>") + escape(item) + "</option>";
                }
                yield "<select" + attributes + ">" + options + "</select>";
            }
            default -> {
                WOComponent component = application().pageWithName(type, context);
                for (String key : b.keySet()) {
                    component.takeValueForKey(valueOf(b.get(key)), key);
                }
                yield component.render();
            }
        };
    }

    /** Keeps the image's bytes in the session and returns the address that serves them. */
    private String image(Map<String, String> b) throws Exception {
        String key = context.id + "." + session().images.size();
        session().images.put(key, (byte[]) valueOf(b.get("data")));
        return "/img/" + key;
    }

    private Object valueOf(String binding) throws Exception {
        return binding.startsWith("\"") ? binding.substring(1, binding.length() - 1) : valueForKey(binding);
    }

    /**
     * Only a public no-argument method named exactly key, then a public field named key, is tried;
     * WebObjects' key-value coding also looks for getKey methods and underscored names.
     */
    private Object valueForKey(String key) throws Exception {
        try {
            return getClass().getMethod(key).invoke(this);
        } catch (NoSuchMethodException e) {
            return getClass().getField(key).get(this);
        }
    }

    /**
     * A setter is found by a case-blind match on set plus the key, and otherwise a public field is
     * used; WebObjects' key-value coding matches setKey with the key's first letter capitalized
     * and also tries underscored names.
     */
    private void takeValueForKey(Object value, String key) throws Exception {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + key) && method.getParameterCount() == 1) {
                method.invoke(this, value);
                return;
            }
        }
        getClass().getField(key).set(this, value);
    }

    /**
     * Only &, < and the double quote are escaped here; WebObjects' WOString escaping also turns >
     * into &gt;.
     */
    private static String escape(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private Map<String, String> elements() throws Exception {
        if (types.isEmpty()) {
            Matcher element = Pattern.compile("(\\w+)\\s*:\\s*(\\w+)\\s*\\{([^}]*)\\}").matcher(resource(".wod"));
            while (element.find()) {
                types.put(element.group(1), element.group(2));
                bindings.put(element.group(1), new LinkedHashMap<>());
                Matcher binding = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|\\w+)\\s*;").matcher(element.group(3));
                while (binding.find()) {
                    bindings.get(element.group(1)).put(binding.group(1), binding.group(2));
                }
            }
        }
        return types;
    }

    private String resource(String extension) throws Exception {
        String name = getClass().getSimpleName();
        try (java.io.InputStream in = getClass().getResourceAsStream("/" + name + ".wo/" + name + extension)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
