package miot.typedef.devicefactory.loader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lookups of direct child elements in a DOM tree.
 */
public class XmlExt {

    /**
     * The first direct child element with this tag name, or null.
     */
    public static Element getChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * The untrimmed text of the first direct child element with this tag name, or null.
     */
    public static String getValue(Element parent, String name) {
        Element child = getChild(parent, name);
        return child == null ? null : child.getTextContent();
    }
}
