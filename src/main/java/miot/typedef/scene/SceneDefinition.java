/*
 * Keys for Scene's property list: the scene id and description, both declared as strings for the
 * PropertyList calls in Scene.
 */
package miot.typedef.scene;

import miot.typedef.property.PropertyDefinition;

public class SceneDefinition {
    private static String SCENE_ID = "sceneId";
    private static String DESCRIPTION = "description";

    public static PropertyDefinition SceneId = new PropertyDefinition(SCENE_ID, String.class);
    public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
}
