/*
 * Reads an XML permission description from a stream and fills an ActionPermission with the states,
 * state values, allowed and denied actions and argument constraints it describes. parse builds a
 * DOM, then parseXml checks the root tag, namespace and spec version before walking stateList.
 * Each level hands its element to the next helper down: from state to stateValue to action to
 * argument, and from there to its value range or list. Helpers signal a missing or bad piece by
 * returning null or false, and their callers stop there.
 */
package miot.typedef.permission;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import miot.typedef.devicefactory.loader.XmlExt;
import miot.typedef.property.AllowedValueList;
import miot.typedef.property.AllowedValueRange;
import miot.typedef.property.DataType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ActionPermissionParser {
    private final static String TAG = ActionPermissionParser.class.getSimpleName();

    /**
     * Only a specVersion of exactly major 1, minor 0 is accepted; see parseSpecVersion.
     */
    private final static int MAJOR = 1;
    private final static int MINOR = 0;

    /**
     * Returns false for a null stream, for XML the parser rejects or an I/O error, and whenever
     * parseXml fails. The caller's ActionPermission is filled in place rather than replaced, so
     * reusing one merges the new states with its old ones, and addState skips names already
     * present.
     */
    public boolean parse(ActionPermission actionPermission, InputStream in) {
        if (in == null) {
            return false;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations where the parser supports it, so no external entities are resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            Log.d(TAG, "disallow-doctype-decl not supported");
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            Element root = doc.getDocumentElement();
            if (root == null) {
                Log.e(TAG, "root not found");
            }
            if (!parseXml(actionPermission, root)) {
                Log.d(TAG, "parseXml failed");
                return false;
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseXml(ActionPermission actionPermission, Element root) {
        // The tag check ignores case, so <Root> passes, while the namespace below must match
        // character for character.
        if (!root.getTagName().equalsIgnoreCase("root")) {
            Log.d(TAG, String.format("%s not found", "root"));
            return false;
        }

        String xmlns = root.getAttribute("xmlns");
        if (xmlns == null) {
            Log.d(TAG, "xmlns not found");
            return false;
        }
        if (!xmlns.equals("urn:schemas-mi-com:device-1-0")) {
            Log.d(TAG, String.format("xmlns=%s not found", xmlns));
            return false;
        }

        if (!parseSpecVersion(root)) {
            Log.d(TAG, "parseXmlSpecVersion failed");
            return false;
        }

        if (!parseStateList(actionPermission, root)) {
            Log.d(TAG, "parseXmlStateList failed");
            return false;
        }

        return true;
    }

    /**
     * Both numbers are trimmed before Integer.valueOf, so " 1 " reads as 1. A value such as 1.0
     * throws NumberFormatException and fails the check.
     */
    private boolean parseSpecVersion(Element root) {
        Element specElement = XmlExt.getChild(root, "specVersion");
        if (specElement == null) {
            Log.d(TAG, String.format("%s, not found", "specVersion"));
            return false;
        }
        String major = XmlExt.getValue(specElement, "major");
        String minor = XmlExt.getValue(specElement, "minor");
        if (major == null || minor == null) {
            Log.d(TAG, String.format("<%s> or <%s> is null", "major", "minor"));
            return false;
        }
        try {
            int m1 = Integer.valueOf(major.trim());
            int m2 = Integer.valueOf(minor.trim());
            if (m1 != MAJOR || m2 != MINOR) {
                Log.d(TAG, String.format("%s=%d %s=%d",
                        "major",
                        m1,
                        "minor",
                        m2));
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean parseStateList(ActionPermission actionPermission, Element root) {
        Element stateRoot = XmlExt.getChild(root, "stateList");
        if (stateRoot == null) {
            Log.d(TAG, String.format("%s not found", "stateList"));
            return false;
        }
        // getElementsByTagName returns matching descendants at any depth in document order, not
        // just direct children. The other element lists in this class are gathered the same way.
        NodeList stateNodes = stateRoot.getElementsByTagName("state");
        for (int i = 0; i < stateNodes.getLength(); i++) {
            State state = parseState((Element) stateNodes.item(i));
            if (state == null) {
                Log.d(TAG, "parseState failed");
                break;
            }
            // addState drops a state whose name is already in the list, so only the first of two
            // same-named states is kept.
            actionPermission.addState(state);
        }
        return true;
    }

    private State parseState(Element root) {
        State state = new State();
        String friendlyName = root.getAttribute("name");
        if (friendlyName == null) {
            Log.d(TAG, "parseState friendlyName is null");
            return null;
        }
        state.setFriendlyName(friendlyName);

        String data = root.getAttribute("dataType");
        if (data == null) {
            Log.d(TAG, "parseState dataType is null");
            return null;
        }
        // The state's data type drives how every stateValue below it is converted, so it must be
        // set before those children are parsed.
        DataType dataType = DataType.create(data);
        state.setDataType(dataType);
        NodeList stateValueNodes = root.getElementsByTagName("stateValue");
        for (int i = 0; i < stateValueNodes.getLength(); i++) {
            StateValue stateValue = parseStateValue(dataType, (Element) stateValueNodes.item(i));
            if (stateValue == null) {
                Log.d(TAG, "parseStateValue failed");
                return null;
            }
            state.addStateValue(stateValue);
        }
        return state;
    }

    private StateValue parseStateValue(DataType dataType, Element root) {
        StateValue stateValue = new StateValue();
        String value = root.getAttribute("value");
        if (value == null) {
            Log.d(TAG, "parseStateValue value is null");
            return null;
        }
        // The attribute text is converted with the owning state's data type, so State can later
        // compare it against a current value of the same type.
        stateValue.setValue(dataType.valueOf(value));

        // Both action lists are optional. A missing element leaves that list unset on the
        // StateValue, but an element whose actions fail to parse fails the whole state value.
        List<CustomAction> deniedActions;
        Element deniedElement = XmlExt.getChild(root, "deniedActions");
        if (deniedElement != null) {
            deniedActions = parseActons(deniedElement);
            if (deniedActions == null) {
                Log.d(TAG, "parseDeniedActions failed");
                return null;
            }
            stateValue.setDeniedActions(deniedActions);
        }

        List<CustomAction> allowedActions;
        Element allowedElement = XmlExt.getChild(root, "allowedActions");
        if (allowedElement != null) {
            allowedActions = parseActons(allowedElement);
            if (allowedActions == null) {
                Log.d(TAG, "parseAllowedActions failed");
                return null;
            }
            stateValue.setAllowedActions(allowedActions);
        }

        return stateValue;
    }

    /**
     * Returns an empty list for an element with no action children, and null as soon as one action
     * fails, discarding those already parsed.
     */
    private List<CustomAction> parseActons(Element root) {
        List<CustomAction> actionList = new ArrayList<>();
        NodeList actionNodes = root.getElementsByTagName("action");
        for (int i = 0; i < actionNodes.getLength(); i++) {
            CustomAction action = parseAction((Element) actionNodes.item(i));
            if (action == null) {
                Log.d(TAG, "parseAction failed");
                actionList = null;
                break;
            }
            actionList.add(action);
        }
        return actionList;
    }

    private CustomAction parseAction(Element root) {
        CustomAction action = new CustomAction();
        String friendlyName = root.getAttribute("name");
        if (friendlyName == null) {
            Log.d(TAG, "parseAction friendlyName is null");
            return null;
        }
        action.setFriendlyName(friendlyName);
        // Without an argumentList the action carries no arguments, which CustomAction.isRelative
        // treats as matching every call of that name.
        Element argumentListRoot = XmlExt.getChild(root, "argumentList");
        if (argumentListRoot == null) {
            return action;
        }
        NodeList argumentNodes = argumentListRoot.getElementsByTagName("argument");
        for (int i = 0; i < argumentNodes.getLength(); i++) {
            CustomArgument argument = parseArgument((Element) argumentNodes.item(i));
            if (argument == null) {
                Log.d(TAG, "parseArgment failed");
                return null;
            }
            action.addArgument(argument);
        }
        return action;
    }

    private CustomArgument parseArgument(Element root) {
        CustomArgument customArgument = new CustomArgument();
        String friendlyName = root.getAttribute("name");
        if (friendlyName == null) {
            Log.d(TAG, "argument friendlyName is null");
            return null;
        }
        customArgument.setFriendlyName(friendlyName);

        // As with states, the data type is read before the constraints so it can convert their
        // bounds and values.
        String data = root.getAttribute("dataType");
        if (data == null) {
            Log.d(TAG, "parseState dataType is null");
            return null;
        }
        DataType dataType = DataType.create(data);
        customArgument.setDataType(dataType);

        // Range and list are each optional and may both be set. The resulting argument accepts a
        // value that satisfies either one.
        Element rangeNode = XmlExt.getChild(root, "allowedValueRange");
        if (rangeNode != null) {
            customArgument.setAllowedValueRange(parseAllowedValueRange(dataType, rangeNode));
        }

        Element listNode = XmlExt.getChild(root, "allowedValueList");
        if (listNode != null) {
            customArgument.setAllowedValueList(parseAllowedValueList(dataType, listNode));
        }

        return customArgument;
    }

    private AllowedValueRange parseAllowedValueRange(DataType dataType, Element node) {
        // Returns null, leaving the argument without a range, unless both minimum and maximum are
        // present. Both bounds go through the same data type conversion.
        String minimum = XmlExt.getValue(node, "minimum");
        String maximum = XmlExt.getValue(node, "maximum");
        if (minimum == null || maximum == null) {
            return null;
        }
        return AllowedValueRange.create(dataType, dataType.valueOf(minimum), dataType.valueOf(maximum));
    }

    private AllowedValueList parseAllowedValueList(DataType dataType, Element node) {
        // Each allowedValue's text content is converted in document order. With no such children
        // the list is returned empty rather than null.
        AllowedValueList allowedValueList = new AllowedValueList(dataType);
        NodeList allowedValueNodes = node.getElementsByTagName("allowedValue");
        for (int i = 0; i < allowedValueNodes.getLength(); i++) {
            Element allowedValueElement = (Element)allowedValueNodes.item(i);
            allowedValueList.appendAllowedValue(dataType.valueOf(allowedValueElement.getTextContent()));
        }
        return allowedValueList;
    }
}
