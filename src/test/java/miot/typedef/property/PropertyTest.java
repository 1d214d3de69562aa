/*
 * Checks property values against their definitions: a range with inclusive bounds that converts
 * numbers to the defined type, a list of allowed values, and change tracking on a single property
 * until its state is cleaned.
 */
package miot.typedef.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    @Test
    public void rangeBoundsAreInclusiveAndNumbersTakeTheDefinedType() {
        PropertyDefinition definition = new PropertyDefinition("Temperature", Double.class);
        definition.setAllowedValueRange(AllowedValueRange.create(definition.getDataType(), 16.0, 32.0));
        PropertyList list = new PropertyList();
        // The value must be set up in the list before it can be set; the Unknown definition below
        // was never set up, so it is refused.
        list.initProperty(definition, null);

        assertTrue(list.setPropertyDataValue(definition, 16.0));
        assertTrue(list.setPropertyDataValue(definition, 32.0));
        // 15.9 is below the 16.0 minimum, and the string "20" is not a number; both are refused
        // and leave 32.0, the last value accepted.
        assertFalse(list.setPropertyDataValue(definition, 15.9));
        assertFalse(list.setPropertyDataValue(definition, "20"));
        assertEquals(32.0, list.getPropertyDataValue("Temperature"));
        // A number of another type is stored in the definition's type.
        assertTrue(list.setPropertyDataValue(definition, 20));
        assertEquals(20.0, list.getPropertyDataValue("Temperature"));
        assertFalse(list.setPropertyDataValue(new PropertyDefinition("Unknown", Double.class), 20.0));
        // A range whose minimum is above its maximum is not created.
        assertNull(AllowedValueRange.create(definition.getDataType(), 32.0, 16.0));
    }

    @Test
    public void listAcceptsOnlyItsValues() {
        DataType type = DataType.create(String.class);
        AllowedValueList allowed = new AllowedValueList(type);
        allowed.appendAllowedValue("on");
        allowed.appendAllowedValue("off");
        // Only values added to the list are valid.
        assertTrue(allowed.isValid("off"));
        assertFalse(allowed.isValid("auto"));
    }

    @Test
    public void valueTracksChangeUntilCleaned() {
        Property property = new Property(new PropertyDefinition("Mode", String.class), "cold");
        // Setting the value the property already holds is not a change; a different value is, and
        // the previous value stays readable as the old value.
        property.setDataValue("cold");
        assertFalse(property.getPropertyValue().isChanged());
        property.setDataValue("heat");
        assertTrue(property.getPropertyValue().isChanged());
        assertEquals("cold", property.getOldValue());
        // Cleaning the state clears the changed flag.
        property.getPropertyValue().cleanState();
        assertFalse(property.getPropertyValue().isChanged());
    }
}
