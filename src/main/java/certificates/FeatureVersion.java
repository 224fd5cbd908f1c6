/*
 * Describes a named feature with a version number and writes it to a Parcel as numbered fields.
 * The version can be stored as an int or a long, and -1 marks the one that is not used. getVersion
 * picks the one in use, and equals, hashCode and toString all compare or show that value.
 */
package certificates;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectHelper;
import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * 用于返回某个功能的版本信息
 */
public class FeatureVersion extends BaseParcelable {

    /**
     * Rebuilds instances written by writeToParcel.
     */
    public static final Parcelable.Creator<FeatureVersion> CREATOR = new FeatureVersionCreator();

    /**
     * 功能名称
     */
    private final String name;

    /**
     * 提供版本号
     */
    @Deprecated
    private final int intVersion;

    /**
     * 改功能的版本号
     */
    private final long longVersion;

    public FeatureVersion(String name, int version, long longVersion) {
        this.name = name;
        this.intVersion = version;
        this.longVersion = longVersion;
    }

    /**
     * 为改功能设置一个版本号
     *
     */
    public FeatureVersion(String name, long version) {
        this.name = name;
        this.longVersion = version;
        // -1 marks the int field as unused; getVersion reads the long here.
        this.intVersion = -1;
    }

    /**
     * 返回此Feature的名称
     */
    public String getName() {
        return name;
    }

    /**
     * boolean equals(Object o) 方法的相等性检查，如果对象相同，则返回true
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof FeatureVersion)) {
            return false;
        }
        FeatureVersion featureVersion = (FeatureVersion) o;
        // Names match when both are null or when they are equal, and the versions are compared
        // through getVersion, so the int and long forms of the same number are equal.
        return ((getName() != null && getName().equals(featureVersion.getName())) || (getName() == null && featureVersion.getName() == null))
                && getVersion() == featureVersion.getVersion();
    }

    /**
     * 当数据持久性操作（比如说Collection类）中需要判断两个对象是否相等时，将使用 boolean equals(Object o) 方法和 int hashCode() 方法。
     */
    @Override
    public final int hashCode() {
        return ObjectHelper.hash(getName(), getVersion());
    }

    /**
     * 获取此Feature的版本
     *
     */
    public long getVersion() {
        // The long wins unless it is -1: FeatureVersion("x", 5, -1) gives 5, and
        // FeatureVersion("x", 7) gives 7.
        return longVersion == -1 ? intVersion : longVersion;
    }

    /**
     * toString 方法返回（将对象变为字符串）
     */
    @Override
    public final String toString() {
        ObjectHelper.ToStringHelper mToStringHelper = ObjectHelper.toStringHelper(this);
        mToStringHelper.add("name", getName());
        mToStringHelper.add("version", getVersion());

        return mToStringHelper.toString();
    }

    /**
     * writeToParcel 根据给定的标识来扁平化此对象F在一个Parcel中
     *
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeString(out, 1, getName(), false);
        // Field 2 holds the raw int (possibly -1) and field 3 holds the resolved version, so both
        // forms are stored.
        ParcelWriter.writeInt(out, 2, intVersion);
        ParcelWriter.writeLong(out, 3, getVersion());
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
