/*
 * Holds one analytics event as plain String fields: device snapshot values plus Log_Id for the
 * event name, ID for the event or crash detail, and Value2 for a crash result. LKGAnalytics fills
 * these through the setters and keeps lists of them serialized in preferences, which is why the
 * class is Serializable.
 */
package pt.lka.lkawebservices.Analytics;

import java.io.Serializable;

public class LKGAnalyticsPost implements Serializable {

	/**
	 * Serialization uses the default version computed from this class, so changing these fields
	 * makes previously stored lists fail to deserialize.
	 */
	private String SystemVersion;
	private String SystemName;
	private String Model;
	private String Uuid;
	private String BatteryLevel;
	private String Bluetooth;
	private String Log_Id;
	private String ID;
	private String Date;
	private String OsBuild;
	private String Manufacturer;
	private String ApplicationVersion;
	private String Value2;
	private String NetworkType;

	/**
	 * LKGAnalytics uses this constructor and fills fields one by one; any field not set stays
	 * null.
	 */
	public LKGAnalyticsPost() {}

	/**
	 * Parameter order differs from field order: ApplicationVersion, Value2 and NetworkType come
	 * before Manufacturer, which is last, so callers must follow this list, not the field list.
	 */
	public LKGAnalyticsPost(String SystemVersion, String SystemName,
			String Model, String Uuid, String BatteryLevel, String Bluetooth,
			String Log_Id, String ID, String Date, String OsBuild,
			String ApplicationVersion, String Value2, String NetworkType,
			String Manufacturer )
	{
		setSystemVersion(SystemVersion);
		setSystemName(SystemName);
		setModel(Model);
		setUuid(Uuid);
		setBatteryLevel(BatteryLevel);
		setBluetooth(Bluetooth);
		setLog_Id(Log_Id);
		setID(ID);
		setDate(Date);
		setOsBuild(OsBuild);
		setApplicationVersion(ApplicationVersion);
		setValue2(Value2);
		setNetworkType(NetworkType);
		setManufacturer(Manufacturer);
	}

	public String getManufacturer() {
		return Manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}

	public String getSystemVersion() {
		return SystemVersion;
	}
	public void setSystemVersion(String systemVersion) {
		SystemVersion = systemVersion;
	}
	public String getSystemName() {
		return SystemName;
	}
	public void setSystemName(String systemName) {
		SystemName = systemName;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	public String getUuid() {
		return Uuid;
	}
	public void setUuid(String uuid) {
		Uuid = uuid;
	}
	public String getBatteryLevel() {
		return BatteryLevel;
	}
	public void setBatteryLevel(String batteryLevel) {
		BatteryLevel = batteryLevel;
	}
	public String getBluetooth() {
		return Bluetooth;
	}
	public void setBluetooth(String bluetooth) {
		Bluetooth = bluetooth;
	}
	public String getLog_Id() {
		return Log_Id;
	}
	public void setLog_Id(String log_Id) {
		Log_Id = log_Id;
	}
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getOsBuild() {
		return OsBuild;
	}
	public void setOsBuild(String osBuild) {
		OsBuild = osBuild;
	}
	public String getApplicationVersion() {
		return ApplicationVersion;
	}
	public void setApplicationVersion(String applicationVersion) {
		ApplicationVersion = applicationVersion;
	}
	public String getValue2() {
		return Value2;
	}
	public void setValue2(String value2) {
		Value2 = value2;
	}

	public String getNetworkType() {
		return NetworkType;
	}

	public void setNetworkType(String networkType) {
		NetworkType = networkType;
	}

}
