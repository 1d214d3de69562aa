/*
 * Groups a scene's id and description, kept in a PropertyList keyed by SceneDefinition, with a
 * list of Condition triggers and a list of Actor steps. Parcelling nests the objects: the property
 * list first, then a count followed by each Condition, then a count followed by each Actor, and
 * readFromParcel consumes them in exactly that order.
 */
package miot.typedef.scene;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.property.PropertyList;

public class Scene implements Parcelable {
    public Scene() {
        this.initialize();
    }

    public Scene(Parcel in) {
        this.readFromParcel(in);
    }

    public String getSceneId() {
        return (String) fields.getPropertyDataValue(SceneDefinition.SceneId);
    }

    public boolean setSceneId(String sceneId) {
        return fields.setPropertyDataValue(SceneDefinition.SceneId, sceneId);
    }

    public String getDescription() {
        return (String) fields.getPropertyDataValue(SceneDefinition.Description);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(SceneDefinition.Description, description);
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this Scene and what
     * writeToParcel later writes.
     */
    public List<Condition> getConditionSet() {
        return conditionSet;
    }

    /**
     * The list is stored as given; a null list makes writeToParcel throw NullPointerException when
     * it asks for the size.
     */
    public void setConditionSet(List<Condition> conditionSet) {
        this.conditionSet = conditionSet;
    }

    public List<Actor> getActorSet() {
        return actorSet;
    }

    public void setActorSet(List<Actor> actorSet) {
        this.actorSet = actorSet;
    }

    private void initialize() {
        this.fields.initProperty(SceneDefinition.SceneId, null);
        this.fields.initProperty(SceneDefinition.Description, null);
    }

    private PropertyList fields = new PropertyList();
    private List<Condition> conditionSet = new ArrayList<Condition>();
    private List<Actor> actorSet = new ArrayList<Actor>();

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {

        @Override
        public Scene createFromParcel(Parcel source) {
            return new Scene(source);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.fields = in.readParcelable(PropertyList.class.getClassLoader());
        // Fresh lists keep entries read here apart from earlier ones; for example, a count of 2
        // reads exactly two Condition objects before the actor count is read.
        this.conditionSet = new ArrayList<Condition>();
        int conditionCount = in.readInt();
        for (int i = 0; i < conditionCount; i++) {
            Condition condition = in.readParcelable(Condition.class.getClassLoader());
            this.conditionSet.add(condition);
        }
        this.actorSet = new ArrayList<Actor>();
        int actorCount = in.readInt();
        for (int i = 0; i < actorCount; i++) {
            Actor actor = in.readParcelable(Actor.class.getClassLoader());
            this.actorSet.add(actor);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fields, flags);
        // The size is written first so the reader knows how many entries to take, and
        // writeParcelable also records each entry's class so readParcelable can rebuild it.
        dest.writeInt(this.conditionSet.size());
        for (int i = 0; i < this.conditionSet.size(); i++) {
            dest.writeParcelable(this.conditionSet.get(i), flags);
        }
        dest.writeInt(this.actorSet.size());
        for (int i = 0; i < this.actorSet.size(); i++) {
            dest.writeParcelable(this.actorSet.get(i), flags);
        }
    }
}
