/*
 * Turns a device description XML stream into a populated Device, or null if any required part is
 * missing or malformed. The public parse creates an empty Device and passes it down a chain of
 * checks: the root tag and namespace, the spec version, the device fields, then each service with
 * its property, event and action lists, down to arguments and allowed values. Each level logs the
 * reason and returns false or null on its first failure. Every caller stops at once on that
 * result, so one bad element rejects the whole document.
 */
package miot.typedef.devicefactory.loader;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import miot.typedef.device.Action;
import miot.typedef.device.Argument;
import miot.typedef.device.Device;
import miot.typedef.device.Event;
import miot.typedef.device.Service;
import miot.typedef.property.AllowedValueList;
import miot.typedef.property.AllowedValueRange;
import miot.typedef.property.DataType;
import miot.typedef.property.PropertyDefinition;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DddParser {
    private static final String TAG = DddParser.class.getSimpleName();
    private static final int MAJOR = 1;
    private static final int MINOR = 0;

    private Context mContext;
    private String mModel;

    public DddParser(Context context, String model) {
        mContext = context;
        mModel = model;
    }

    /**
     * The filled Device is returned only when every stage succeeds. On failure the partly filled
     * object is dropped, so callers get either a complete description or null.
     */
    public Device parse(InputStream in) {
        Device device = new Device();
        return parse(device, in) ? device : null;
    }

    /**
     * A null stream fails without any parsing. Parser setup errors, malformed XML, DOM errors and
     * read errors are all caught, printed and turned into false rather than thrown.
     */
    private boolean parse(Device dev, InputStream in) {
        boolean ret;

        if (in == null) {
            ret = false;
        }
        else {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The whole DOM tree is built here first, and all later validation walks that tree
                // rather than the stream.
                Document doc = builder.parse(in);

                Element root = doc.getDocumentElement();
                if (root == null) {
                    Log.d(TAG, "<root> not found");
                    ret = false;
                }
                else {
                    ret = parseXml(dev, root);
                }
            }
            catch (ParserConfigurationException | SAXException | DOMException | IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }

        return ret;
    }

    private boolean parseXml(Device dev, Element root) {
        boolean ret;

        // The tag name is matched ignoring case, so <Root> or <ROOT> pass, while the namespace
        // below must equal the exact string.
        if (!root.getTagName().equalsIgnoreCase("root")) {
            ret = false;
            Log.d(TAG, String.format("<%s> not found", "root"));
        }
        else {
            String xmlns = root.getAttribute("xmlns");
            if (xmlns == null) {
                ret = false;
                Log.d(TAG, "xmlns not found");
            }
            else if(xmlns.equals("urn:schemas-mi-com:device-1-0")) {
                // xmlns matched
                if (!parseSpecVersion(root)) {
                    ret = false;
                    Log.d(TAG, "parseXmlSpecVersion failed");
                }
                else if (!parseDevice(dev, root)) {
                    ret = false;
                    Log.d(TAG, "parseXmlDevice failed");
                }
                else {
                    ret = true;
                }
            }
            else
            {
                ret = false;
                Log.d(TAG, String.format("xmlns=%s not found", xmlns));
            }
        }

        return ret;
    }

    /**
     * Accepts only major 1 with minor 0, each read as the text of its element under specVersion.
     * Both elements must be present.
     */
    public boolean parseSpecVersion(Element root) {
        boolean ret;

        Element specVersion = XmlExt.getChild(root, "specVersion");
        if (specVersion == null) {
            Log.d(TAG, String.format("<%s> not found", "specVersion"));
            ret = false;
        }
        else {
            String major = XmlExt.getValue(specVersion, "major");
            String minor = XmlExt.getValue(specVersion, "minor");

            if (major == null || minor == null) {
                ret = false;
                Log.d(TAG, String.format("<%s> or <%s> is null", "major", "minor"));
            }
            else {
                try {
                    int imajor = Integer.valueOf(major.trim());
                    int iminor = Integer.valueOf(minor.trim());

                    // Whitespace is trimmed before conversion, so " 1 " counts as 1. A major of
                    // "2" parses to 2, fails here and is logged with both numbers. Text such as
                    // "1.0" throws NumberFormatException, which is caught and also yields false.
                    if (imajor != 1 || iminor != 0) {
                        ret = false;
                        Log.d(TAG, String.format("%s=%d %s=%d", "major", imajor, "minor", iminor));
                    }
                    else {
                        ret = true;
                    }
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Device fields are copied in a fixed order through setters that report whether they accepted
     * the value: type, friendlyName, modelName, modelNumber, modelDescription, manufacturer,
     * manufacturerURL, and then the service list. The first rejected value stops the chain. Fields
     * set before it stay on dev, which is why the public parse discards dev on failure. Whether a
     * null value is rejected is decided by each setter.
     */
    public boolean parseDevice(Device dev, Element root) {
        boolean ret;

        Element device = XmlExt.getChild(root, "device");
        if (device == null) {
            ret = false;
            Log.d(TAG, String.format("<%s> not found", "device"));
        }
        else {
            String type = XmlExt.getValue(device, "type");
            if (!dev.setType(type)) {
                ret = false;
                Log.d(TAG, String.format("<%s>: invalid", "type"));
            }
            else {
                String friendlyName = XmlExt.getValue(device, "friendlyName");
                if (!dev.setName(friendlyName)) {
                    ret = false;
                    Log.d(TAG, String.format("<%s>: invalid", "friendlyName"));
                }
                else {
                    String modelName = XmlExt.getValue(device, "modelName");
                    if (!dev.setModelName(modelName)) {
                        ret = false;
                        Log.d(TAG, String.format("<%s>: invalid", "modelName"));
                    } else {
                        String modelNumber = XmlExt.getValue(device, "modelNumber");
                        if (!dev.setModelNumber(modelNumber)) {
                            ret = false;
                            Log.d(TAG, String.format("<%s>: invalid", "modelNumber"));
                        } else {
                            String modelDescription = XmlExt.getValue(device, "modelDescription");
                            if (!dev.setModelDescription(modelDescription)) {
                                ret = false;
                                Log.d(TAG, String.format("<%s>: invalid", "modelDescription"));
                            } else {
                                String manufacturer = XmlExt.getValue(device, "manufacturer");
                                if (!dev.setManufacturer(manufacturer)) {
                                    ret = false;
                                    Log.d(TAG, String.format("<%s>: invalid", "manufacturer"));
                                } else {
                                    String manufacturerUrl = XmlExt.getValue(device, "manufacturerURL");
                                    if (!dev.setManufacturerUrl(manufacturerUrl)) {
                                        ret = false;
                                        Log.d(TAG, String.format("<%s>: invalid", "manufacturerURL"));
                                    } else if (!parseServiceList(dev, device)) {
                                        ret = false;
                                        Log.d(TAG, "parseXmlServiceList failed");
                                    } else {
                                        ret = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * The serviceList element must exist, but it may hold no services, in which case the result is
     * true and dev gains none.
     */
    private boolean parseServiceList(Device dev, Element device) {
        boolean ret;

        Element serviceList = XmlExt.getChild(device, "serviceList");
        if (serviceList == null) {
            Log.d(TAG, String.format("<%s> not found", "serviceList"));
            ret = false;
        } else {
            // getElementsByTagName matches service elements at any depth below serviceList, not
            // only direct children.
            NodeList serviceNodes = serviceList.getElementsByTagName("service");
            for (int i = 0; i < serviceNodes.getLength(); i++) {
                Service service = parseService((Element)serviceNodes.item(i));
                if (service == null) {
                    Log.d(TAG, "parseService failed");
                    // One failed service returns false at once, and services added by earlier
                    // iterations stay on dev.
                    return false;
                }
                else {
                    dev.addService(service);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Only the type is required here. friendlyName, internalName and description are set only when
     * present, so absent ones keep whatever a new Service starts with.
     */
    public Service parseService(Element serviceXml) {
        Service service = new Service();
        if (!service.setType(XmlExt.getValue(serviceXml, "type"))) {
            Log.d(TAG, String.format("<%s>: invalid", "type"));
            return null;
        } else {
            String friendlyName;
            String internalName;
            String description;

            if (null != (friendlyName = XmlExt.getValue(serviceXml, "friendlyName"))) {
                service.setFriendlyName(friendlyName);
            }
            if (null != (internalName = XmlExt.getValue(serviceXml, "internalName"))) {
                service.setInternalName(internalName);
            }
            if (null != (description = XmlExt.getValue(serviceXml, "description"))) {
                service.setDescription(description);
            }

            // The three lists are parsed in the order properties, events, actions. Each list
            // element must exist even if it is empty. The first failure makes the whole service
            // null, discarding anything already added to it.
            if (!parsePropertyDefinitions(service, serviceXml)) {
                Log.d(TAG, "parseXmlServicePropertyDefinitions failed");
                return null;
            } else if (!parseEvents(service, serviceXml)) {
                Log.d(TAG, "parseXmlServiceEvents failed");
                return null;
            } else if (!parseActions(service, serviceXml)) {
                Log.d(TAG, "parseXmlServiceActions failed");
                return null;
            }
        }

        return service;
    }

    /**
     * A missing propertyList fails, an empty one passes, and one invalid property aborts with
     * false after earlier properties were already added.
     */
    private boolean parsePropertyDefinitions(Service service, Element serviceXml) {
        boolean ret;
        Element propertyList = XmlExt.getChild(serviceXml, "propertyList");
        if (propertyList == null) {
            Log.d(TAG, String.format("<%s> not found", "propertyList"));
            ret = false;
        }
        else {
            NodeList propertyNodes = propertyList.getElementsByTagName("property");
            for (int i = 0; i < propertyNodes.getLength(); i++) {
                PropertyDefinition pd = parsePropertyDefinition((Element)propertyNodes.item(i));
                if (pd == null) {
                    Log.d(TAG, "parsePropertyDefinition failed");
                    return false;
                }
                else {
                    service.addProperty(pd);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Events follow the same list rule as properties, so a service with no events still needs an
     * empty eventList element.
     */
    private boolean parseEvents(Service service, Element serviceXml) {
        boolean ret;

        Element eventList = XmlExt.getChild(serviceXml, "eventList");
        if (eventList == null) {
            Log.d(TAG, String.format("<%s> not found", "eventList"));
            ret = false;
        }
        else {
            NodeList eventNodes = eventList.getElementsByTagName("event");
            for (int i = 0; i < eventNodes.getLength(); i++) {
                Event event = parseEvent((Element)eventNodes.item(i));
                if (event == null) {
                    Log.d(TAG, "parseEvent failed");
                    return false;
                }
                else {
                    service.addEvent(event);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Actions use the same list rule, and this is the last check before parseService returns the
     * service.
     */
    private boolean parseActions(Service service, Element serviceXml) {
        boolean ret;

        Element actionList = XmlExt.getChild(serviceXml, "actionList");
        if (actionList == null) {
            Log.d(TAG, String.format("<%s> not found", "actionList"));
            ret = false;
        }
        else {
            NodeList actionNodes = actionList.getElementsByTagName("action");
            for (int i = 0; i < actionNodes.getLength(); i++) {
                Action action = parseAction((Element)actionNodes.item(i));
                if (action == null) {
                    Log.d(TAG, "parseAction failed");
                    return false;
                }
                else {
                    service.addAction(action);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Returns null when dataType is missing or not recognised by DataType.create. Everything else
     * is optional.
     */
    private PropertyDefinition parsePropertyDefinition(Element pdXml) {
        PropertyDefinition pd = new PropertyDefinition();

        // Boolean.valueOf gives true only for the text "true" in any letter case. Any other
        // attribute text yields false.
        String attr = pdXml.getAttribute("gettable");
        if (null != attr)
            pd.setGettable(Boolean.valueOf(attr));

        attr = pdXml.getAttribute("settable");
        if (null != attr)
            pd.setSettable(Boolean.valueOf(attr));

        attr = pdXml.getAttribute("notifiable");
        if (null != attr)
            pd.setNotifiable(Boolean.valueOf(attr));

        // These three values are set even when XmlExt.getValue returns null, unlike in
        // parseService, where absent values are skipped.
        pd.setFriendlyName(XmlExt.getValue(pdXml, "friendlyName"));
        pd.setInternalName(XmlExt.getValue(pdXml, "internalName"));
        pd.setDescription(XmlExt.getValue(pdXml, "description"));

        String dataTypeName = XmlExt.getValue(pdXml, "dataType");
        if (dataTypeName == null) {
            pd = null;
            Log.d(TAG, String.format("<%s> is null", "dataType"));
        }
        else {
            DataType dataType = DataType.create(dataTypeName);
            if (dataType == null) {
                Log.d(TAG, String.format("dataType: %s is invalid", dataTypeName));
                pd = null;
            }
            else {
                pd.setDataType(dataType);

                // The range and the list are read only after the data type is known, because every
                // value string is converted with that type. Both may be present together, and each
                // is parsed independently.
                Element allowedValueRangeXml = XmlExt.getChild(pdXml, "allowedValueRange");
                if (allowedValueRangeXml != null) {
                    AllowedValueRange allowedValueRange = parseAllowedValueRange(dataType, allowedValueRangeXml);
                    // parseAllowedValueRange returns null when minimum or maximum is absent, and
                    // that null is passed to the setter as is.
                    pd.setAllowedValueRange(allowedValueRange);
                }

                Element allowedValueListXml = XmlExt.getChild(pdXml, "allowedValueList");
                if (allowedValueListXml != null) {
                    AllowedValueList allowedValueList = parseAllowedValueList(dataType, allowedValueListXml);
                    pd.setAllowedValueList(allowedValueList);
                }
            }
        }

        return pd;
    }

    /**
     * A single <name> fills both names; for example, <name>power</name> gives the friendly and
     * internal name "power". Without it, both friendlyName and internalName are required. The
     * argument list is optional, but any invalid argument makes the whole event null.
     */
    private Event parseEvent(Element eventXml) {
        Event event = new Event();
        event.setDescription(XmlExt.getValue(eventXml, "description"));

        String name = XmlExt.getValue(eventXml, "name");
        if (name != null) {
            event.setFriendlyName(name);
            event.setInternalName(name);
        } else {
            String friendlyName = XmlExt.getValue(eventXml, "friendlyName");
            if (friendlyName == null) {
                Log.d(TAG, String.format("<%s> not found", "friendlyName"));
                return null;
            }

            String internalName = XmlExt.getValue(eventXml, "internalName");
            if (internalName == null) {
                Log.d(TAG, String.format("<%s> not found", "internalName"));
                return null;
            }

            event.setFriendlyName(friendlyName);
            event.setInternalName(internalName);
        }

        Element argumentList = XmlExt.getChild(eventXml, "argumentList");
        if (argumentList != null) {
            NodeList serviceNodes = argumentList.getElementsByTagName("argument");
            for (int i = 0; i < serviceNodes.getLength(); i++) {
                Argument argument = parseArgument((Element)serviceNodes.item(i));
                if (argument == null) {
                    Log.d(TAG, "parseArgument failed");
                    return null;
                }
                else {
                    event.addArgument(argument);
                }
            }
        }

        return event;
    }

    /**
     * The direction defaults to Argument.Direction.IN when absent, and a present value is passed
     * as text to setDirection without checking here. Both name and relatedProperty are required,
     * and missing either returns null even though the direction was already set.
     */
    private Argument parseArgument(Element argumentXml) {
        Argument argument = new Argument();

        String direction = XmlExt.getValue(argumentXml, "direction");
        if (direction != null)
            argument.setDirection(direction);
        else
            argument.setDirection(Argument.Direction.IN);

        String name = XmlExt.getValue(argumentXml, "name");
        if (name == null) {
            argument = null;
            Log.d(TAG, String.format("<%s> is null", "name"));
        }
        else {
            argument.setName(name);

            String relatedProperty = XmlExt.getValue(argumentXml, "relatedProperty");
            if (relatedProperty == null) {
                argument = null;
                Log.d(TAG, String.format("<%s> is null", "relatedProperty"));
            }
            else {
                argument.setRelatedProperty(relatedProperty);
            }
        }

        return argument;
    }

    /**
     * Follows the same rules as parseEvent. <name> supplies both names; otherwise friendlyName and
     * internalName are both required. One invalid argument discards the action.
     */
    private Action parseAction(Element actionXml) {
        Action action = new Action();
        action.setDescription(XmlExt.getValue(actionXml, "description"));

        String name = XmlExt.getValue(actionXml, "name");
        if (name != null) {
            action.setFriendlyName(name);
            action.setInternalName(name);
        } else {
            String friendlyName = XmlExt.getValue(actionXml, "friendlyName");
            if (friendlyName == null) {
                Log.d(TAG, String.format("<%s> not found", "friendlyName"));
                return null;
            }

            String internalName = XmlExt.getValue(actionXml, "internalName");
            if (internalName == null) {
                Log.d(TAG, String.format("<%s> not found", "internalName"));
                return null;
            }

            action.setFriendlyName(friendlyName);
            action.setInternalName(internalName);
        }

        Element argumentList = XmlExt.getChild(actionXml, "argumentList");
        if (argumentList != null) {
            NodeList serviceNodes = argumentList.getElementsByTagName("argument");
            for (int i = 0; i < serviceNodes.getLength(); i++) {
                Argument argument = parseArgument((Element)serviceNodes.item(i));
                if (argument == null) {
                    Log.d(TAG, "parseArgument failed");
                    return null;
                }
                else {
                    action.addArgument(argument);
                }
            }
        }

        return action;
    }

    /**
     * The text of each allowedValue element is converted with dataType.valueOf and appended in
     * document order. An allowedValueList with no allowedValue children gives an empty list.
     */
    private AllowedValueList parseAllowedValueList(DataType dataType, Element allowedValueListXml) {
        AllowedValueList allowedValueList = new AllowedValueList(dataType);
        NodeList allowedValueNodes = allowedValueListXml.getElementsByTagName("allowedValue");
        for (int i = 0; i < allowedValueNodes.getLength(); i++) {
            Element allowedValueXml = (Element)allowedValueNodes.item(i);
            allowedValueList.appendAllowedValue(dataType.valueOf(allowedValueXml.getTextContent()));
        }

        return allowedValueList;
    }

    /**
     * Both bounds are needed. For a minimum of "0" and a maximum of "100", both strings are
     * converted with dataType.valueOf and passed to AllowedValueRange.create. If either bound is
     * missing, the result is null rather than a half-open range.
     */
    private AllowedValueRange parseAllowedValueRange(DataType dataType, Element allowedValueRangeXml) {
        AllowedValueRange allowedValueRange;

        String minimum = XmlExt.getValue(allowedValueRangeXml, "minimum");
        if (minimum == null) {
            allowedValueRange = null;
        }
        else {
            String maximum = XmlExt.getValue(allowedValueRangeXml, "maximum");
            if (maximum != null) {
                allowedValueRange = AllowedValueRange.create(dataType, dataType.valueOf(minimum), dataType.valueOf(maximum));
            }
            else {
                allowedValueRange = null;
            }
        }

        return allowedValueRange;
    }
}
