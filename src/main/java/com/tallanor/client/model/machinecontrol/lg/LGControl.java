package com.tallanor.client.model.machinecontrol.lg;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.ModelError;
import com.tallanor.client.model.machinecontrol.MachineControl;
import com.tallanor.client.model.tools.Transform;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera commands beyond rotate, reboot and reset: motion (MDT) and sound (VOX) detection,
 * the SD card and the preset positions. Commands go out with the same JSON head as MachineControl
 * and the camera answers through OnRecvOEMData; MachineControl hands every reply other than the
 * rotate one to ParseLGControl, which keeps the last parsed state of each kind.
 */
public class LGControl extends MachineControl {

	// 命令
	public static final String CMD_Query_MDT = "10001";
	public static final String CMD_Set_MDT = "10002";
	public static final String CMD_Query_VOX = "10011";
	public static final String CMD_Set_VOX = "10012";
	public static final String CMD_Query_SDCard = "10041";
	public static final String CMD_Set_SDCard = "10042";
	public static final String CMD_Query_Facility = "10051";
	public static final String CMD_Set_Facility = "10052";

	// 设备返回: a query and a change of the same kind are answered with the same code
	public static final String CMD_Parse_MDT = "20001";
	public static final String CMD_Parse_VOX = "20011";
	public static final String CMD_Parse_SDCard = "20041";
	public static final String CMD_Parse_Facility = "20051";
	public static final String CMD_Parse_Facility_Removed = "20052";

	private JMDT mMDT = new JMDT();
	private JVOX mVOX = new JVOX();
	private JSDCard mSDCard = new JSDCard();
	private JFacility mFacility = new JFacility();

	public JMDT getMDT() {
		return mMDT;
	}

	public JVOX getVOX() {
		return mVOX;
	}

	public JSDCard getSDCard() {
		return mSDCard;
	}

	public JFacility getFacility() {
		return mFacility;
	}

	private boolean send(String cmdname, String control, String... keyValues) {
		JSONObject json;
		try {
			json = CreatJsonHead();
			json.put("control", control);
			// A null value leaves its key out.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iBuildJson, ModelError.strBuildJson);
			return false;
		}
		return SendJson(cmdname, json.toString());
	}

	public boolean QueryMDTSensitivity() {
		return send("QueryMDTSensitivity", CMD_Query_MDT);
	}

	/**
	 * value is the level ("10" low, "20" middle, "30" high), switch_control "1" on or "0" off.
	 */
	public boolean SetMDTSensitivity(String value, String switch_control) {
		return send("SetMDTSensitivity", CMD_Set_MDT, "value", value, "switch", switch_control);
	}

	public boolean QueryVOXSensitivity() {
		return send("QueryVOXSensitivity", CMD_Query_VOX);
	}

	public boolean SetVOXSensitivity(String value, String switch_control) {
		return send("SetVOXSensitivity", CMD_Set_VOX, "value", value, "switch", switch_control);
	}

	public boolean QuerySDCard() {
		return send("QuerySDCard", CMD_Query_SDCard);
	}

	/**
	 * operate "1000" formats the card, "1001" sets switch_record ("0" off, "1" record, "2" record
	 * and detect).
	 */
	public boolean SetSDCard(String operate, String switch_record) {
		return send("SetSDCard", CMD_Set_SDCard, "operate", operate, "switch_record", switch_record);
	}

	public boolean QueryFacility() {
		return send("QueryFacility", CMD_Query_Facility);
	}

	/**
	 * value "1" stores the current position at index, "2" removes index, "3" turns to it.
	 */
	public boolean SetFacility(String value, String index, String x, String y, String z) {
		return send("SetFacility", CMD_Set_Facility, "value", value, "index", index, "x", x, "y", y, "z", z);
	}

	/**
	 * 解析设备返回的json
	 */
	public boolean ParseLGControl(byte[] srcdata, int datalen) {
		if ((srcdata == null) || (srcdata.length < datalen)) {
			ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
			return false;
		}
		byte[] data = new byte[datalen];
		System.arraycopy(srcdata, 0, data, 0, datalen);
		if (!ParseJsonHead(data)) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(Transform.Bytes2String(data));
			String control = getControl();
			if (CMD_Parse_MDT.equals(control)) {
				JMDT mdt = new JMDT();
				mdt.setValue(json.optString("value", null));
				mdt.setSwitchControl(json.optString("switch", null));
				mMDT = mdt;
			} else if (CMD_Parse_VOX.equals(control)) {
				JVOX vox = new JVOX();
				vox.setValue(json.optString("value", null));
				vox.setSwitchControl(json.optString("switch", null));
				mVOX = vox;
			} else if (CMD_Parse_SDCard.equals(control)) {
				JSDCard card = new JSDCard();
				card.setControl(control);
				card.setValue(json.getString("value"));
				card.setSwitchRecord(json.optString("switch_record", null));
				card.setTotalValue(json.optString("total_v", ""));
				card.setFreeValue(json.optString("free_v", ""));
				mSDCard = card;
			} else if (CMD_Parse_Facility.equals(control) || CMD_Parse_Facility_Removed.equals(control)) {
				JFacility facility = new JFacility();
				facility.setIndex(json.optString("index", null));
				facility.setValue(json.optString("value", null));
				ArrayList<JFacility.JFacilityInfo> list = new ArrayList<JFacility.JFacilityInfo>();
				JSONArray array = json.optJSONArray("list");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					JFacility.JFacilityInfo info = facility.new JFacilityInfo();
					info.setInfoIndex(item.getString("index"));
					info.setX(item.optString("x", null));
					info.setY(item.optString("y", null));
					info.setZ(item.optString("z", null));
					list.add(info);
				}
				facility.setListValue(list);
				mFacility = facility;
			} else {
				ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, "Unknown control " + control);
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
			return false;
		}
		return true;
	}

	private static final LGControl mLGControl = new LGControl();

	public static LGControl getInstance() {
		return mLGControl;
	}
}
