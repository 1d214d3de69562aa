/*
 * Stand-in part of the device cloud (see CloudServer): reads the device description asset (the
 * ddd_*.xml schema that miot.typedef.devicefactory.loader.DddParser reads) so that the simulated
 * air conditioners have exactly its properties, allowed values and actions.
 */
package standin.cloud;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DeviceDescription {

    static class Prop {
        String friendlyName;
        String internalName;
        String dataType;
        Double minimum;
        Double maximum;
        List<String> allowed = new ArrayList<>();

        boolean isInteger() {
            return dataType.matches("integer|int|ui1|ui2|i1|i2|i4|long|ui4|time|time\\.tz");
        }

        boolean isNumber() {
            return isInteger() || dataType.matches("float|r4|double|r8|number|fixed\\.14\\.4");
        }

        boolean isBoolean() {
            return "boolean".equals(dataType);
        }

        /**
         * The value a new device starts with: "off" where the list allows it, 26 where the range
         * allows it, otherwise the first allowed value or the minimum.
         */
        Object initialValue() {
            if (allowed.contains("off")) {
                return coerce("off");
            }
            if (!allowed.isEmpty()) {
                return coerce(allowed.get(0));
            }
            if (isBoolean()) {
                return false;
            }
            if (isNumber()) {
                double v = 0;
                if (minimum != null && maximum != null) {
                    v = (minimum <= 26 && 26 <= maximum) ? 26 : minimum;
                }
                return isInteger() ? (Object) (long) v : (Object) v;
            }
            return "";
        }

        /**
         * Converts a value of the request to this property's type; null when the type, the range
         * or the allowed list refuses it.
         */
        Object coerce(Object value) {
            if (value == null) {
                return null;
            }
            Object v;
            if (isBoolean()) {
                if (value instanceof Boolean) {
                    v = value;
                } else if ("true".equals(value.toString()) || "false".equals(value.toString())) {
                    v = Boolean.valueOf(value.toString());
                } else {
                    return null;
                }
            } else if (isNumber()) {
                double d;
                try {
                    d = value instanceof Number ? ((Number) value).doubleValue()
                            : Double.parseDouble(value.toString());
                } catch (NumberFormatException e) {
                    return null;
                }
                if ((minimum != null && d < minimum) || (maximum != null && d > maximum)) {
                    return null;
                }
                v = isInteger() ? (Object) (long) d : (Object) d;
            } else {
                v = value.toString();
            }
            if (!allowed.isEmpty()) {
                boolean found = false;
                for (String a : allowed) {
                    Object av = a;
                    if (isNumber()) {
                        try {
                            av = isInteger() ? (Object) (long) Double.parseDouble(a) : (Object) Double.parseDouble(a);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }
                    if (av.equals(v)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return null;
                }
            }
            return v;
        }
    }

    static class Act {
        String friendlyName;
        String internalName;
        List<Prop> in = new ArrayList<>();
        List<Prop> out = new ArrayList<>();
    }

    /** By internal name, in document order. */
    final Map<String, Prop> properties = new LinkedHashMap<>();
    final Map<String, Act> actions = new LinkedHashMap<>();

    Prop byFriendlyName(String friendlyName) {
        for (Prop p : properties.values()) {
            if (p.friendlyName.equals(friendlyName)) {
                return p;
            }
        }
        return null;
    }

    /** An empty description when in is null. */
    static DeviceDescription parse(InputStream in) throws Exception {
        DeviceDescription d = new DeviceDescription();
        if (in == null) {
            return d;
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        NodeList services = root.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            Map<String, Prop> byName = new LinkedHashMap<>();
            for (Element pe : children(service, "propertyList", "property")) {
                Prop p = new Prop();
                p.internalName = text(pe, "internalName");
                p.friendlyName = text(pe, "friendlyName");
                if (p.friendlyName == null) {
                    p.friendlyName = p.internalName;
                }
                if (p.internalName == null) {
                    p.internalName = p.friendlyName;
                }
                p.dataType = text(pe, "dataType");
                Element range = child(pe, "allowedValueRange");
                if (range != null && text(range, "minimum") != null && text(range, "maximum") != null) {
                    p.minimum = Double.valueOf(text(range, "minimum"));
                    p.maximum = Double.valueOf(text(range, "maximum"));
                }
                Element list = child(pe, "allowedValueList");
                if (list != null) {
                    NodeList values = list.getElementsByTagName("allowedValue");
                    for (int k = 0; k < values.getLength(); k++) {
                        p.allowed.add(values.item(k).getTextContent());
                    }
                }
                d.properties.put(p.internalName, p);
                byName.put(p.friendlyName, p);
                byName.put(p.internalName, p);
            }
            for (Element ae : children(service, "actionList", "action")) {
                Act a = new Act();
                String name = text(ae, "name");
                a.friendlyName = name != null ? name : text(ae, "friendlyName");
                a.internalName = name != null ? name : text(ae, "internalName");
                for (Element arg : children(ae, "argumentList", "argument")) {
                    Prop related = byName.get(text(arg, "relatedProperty"));
                    if (related != null) {
                        ("out".equalsIgnoreCase(text(arg, "direction")) ? a.out : a.in).add(related);
                    }
                }
                d.actions.put(a.internalName, a);
            }
        }
        return d;
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String listName, String name) {
        List<Element> result = new ArrayList<>();
        Element list = child(parent, listName);
        if (list != null) {
            NodeList nodes = list.getElementsByTagName(name);
            for (int i = 0; i < nodes.getLength(); i++) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }
}
