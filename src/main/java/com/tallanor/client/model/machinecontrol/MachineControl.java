/*
 * Builds JSON control commands for a device and parses its JSON replies, through one shared
 * instance. Each outgoing command starts from CreatJsonHead, adds a control code and its
 * arguments, and goes out as bytes through ClientModel.MachineCtrl via SendJson. Incoming data
 * enters ParseMachineControl, which copies the given length and reads the header into this
 * instance's oem_id, version and control fields. It then fills a JRotate for rotate replies or
 * hands the data to LGControl. Build and parse failures record an error code with the client model
 * and return false.
 */
package com.tallanor.client.model.machinecontrol;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.ModelError;
import com.tallanor.client.model.machinecontrol.lg.LGControl;
import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.model.tools.Transform;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MachineControl {
	private static final String TAG = "__MachineControl";
	/**
	 * When true, printJson and printParseJson log the message text and its bytes in hex.
	 */
	protected static final boolean OpenLog = true;

	private String strOEMId;
	private String strVersion;
	private String strControl;

	/**
	 * Put into each outgoing header as a number, while ParseJsonHead reads oem_id back from
	 * replies with getString.
	 */
	private static final int OEM_ID = 100;
	private static final String VERSION = "1.0.0.1";
    public static final String Control_Switch_On = "1";
    public static final String Control_Switch_Off = "0";

	// 命令
	public static final String CMD_Query_Rotate = "50001";
	public static final String CMD_Set_Rotate = "50002";
	public static final String CMD_Parse_Rotate = "60001";
	public static final String CMD_Set_Reboot = "50011";
	public static final String CMD_Set_Reset = "50021";

	/**
	 * Null until the first rotate reply is parsed; ParseRotate replaces it on every call, so a
	 * failed parse can leave a partly filled JRotate here.
	 */
	private JRotate mRotate;

	public JRotate getRotate() {
		return mRotate;
	}

	public String getOEMId() {
		return strOEMId;
	}

	public String getVersion() {
		return strVersion;
	}

	public String getControl() {
		return strControl;
	}

	protected void setOEMId(String strOEMId) {
		this.strOEMId = strOEMId;
	}

	protected void setVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	protected void setControl(String strControl) {
		this.strControl = strControl;
	}

	protected void printJson(String cmdname, String jsondata) {
		if (OpenLog) {
			ILog.i(TAG, cmdname + " Send Json Len:" + jsondata.length() + "String: " + jsondata);
			ILog.i(TAG, cmdname + " Send Json byte[]: " + Transform.Bytes2HexString(" ", jsondata.getBytes()));
		}
	}

	protected void printParseJson(String cmdname, String jsondata) {
		if (OpenLog) {
			// Only the header parse is logged, so each reply is printed once even though
			// ParseRotate calls this too.
			if ("ParseJsonHead".equals(cmdname)) {
				ILog.i(TAG, cmdname + " Recive Json Len:" + jsondata.length() + "String: " + jsondata);
				ILog.i(TAG, cmdname + " Recive Json byte[]: " + Transform.Bytes2HexString(" ", jsondata.getBytes()));
			}
		}
	}

	/**
	 * 产生json head部分
	 * 
	 * @return 包括json head的json
	 * @throws JSONException
	 */
	protected JSONObject CreatJsonHead() throws JSONException {

		JSONObject head = new JSONObject();
		head.put("oem_id", OEM_ID);
		head.put("version", VERSION);

		return head;
	}

	/**
	 * 解析json head部分
	 * 
	 * @param json
	 *            收到的json数据
	 * @return 解析是否成功
	 */
	protected boolean ParseJsonHead(byte[] json) {
		String strJson = Transform.Bytes2String(json);
		printParseJson("ParseJsonHead", strJson);
		// Input is rejected here only when none of the three keys appears anywhere in the text; a
		// single missing key instead surfaces as a JSONException from getString below.
		if ((strJson.indexOf("oem_id") == -1) && (strJson.indexOf("version") == -1) && (strJson.indexOf("control") == -1)) {
			ClientModel.getClientModel().refreshLastError(ModelError.iNotJson, ModelError.strNotJson);
			return false;
		}
		JSONTokener jsonParser = new JSONTokener(strJson);
		try {
			JSONObject person = (JSONObject) jsonParser.nextValue(); // 初始导入
			this.setOEMId(person.getString("oem_id"));
			this.setVersion(person.getString("version"));
			this.setControl(person.getString("control"));
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
			return false;
		}
		return true;
	}

	/**
	 * 发送json
	 * 
	 * @param cmdname
	 *            命令名称
	 * @param jsondata
	 *            json字符串
	 * @return 发送结果
	 */
	protected boolean SendJson(String cmdname, String jsondata) {
		printJson("SendJson " + cmdname, jsondata);
		// The string is encoded with the platform default charset, and the length passed is that
		// encoding's byte count, not the character count.
		return ClientModel.getClientModel().MachineCtrl(jsondata.getBytes(), jsondata.getBytes().length);
	}

	/**
	 * 发送测试字符串
	 * 
	 * @param testword
	 *            测试的字符串
	 * @return 发送结果
	 */
	public boolean SendTest(String testword) {

		// Sends the raw string with no header, so any text goes out through the same channel as
		// real commands.
		return SendJson("SendTest", testword);
	}

	/**
	 * 查询移动信息
	 * 
	 * @return 发送结果
	 */
	public boolean QueryRotate() {
		JSONObject person;
		try {
			person = CreatJsonHead();
			person.put("control", CMD_Query_Rotate);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iBuildJson, ModelError.strBuildJson);
			return false;
		}
		return SendJson("QueryRotate", person.toString());
	}

	/**
	 * 设置移动信息
	 * 
	 * @param turn_horizontal
	 *            左右移动
	 * @param turn_vertical
	 *            上下移动
	 * @return 发送结果
	 */
	public boolean SetRotate(String turn_horizontal, String turn_vertical) {
		JSONObject person;
		try {
			person = CreatJsonHead();
			person.put("control", CMD_Set_Rotate);
			// turn_h and turn_v are the same keys ParseRotate reads back from replies.
			person.put("turn_h", turn_horizontal);
			person.put("turn_v", turn_vertical);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iBuildJson, ModelError.strBuildJson);
			return false;
		}
		return SendJson("SetRotate", person.toString());
	}

	/**
	 * 解析移动信息
	 * 
	 * @param json
	 *            返回的json
	 * @return 解析结果
	 */
	public boolean ParseRotate(byte[] json) {
		String strJson = Transform.Bytes2String(json);
		printParseJson("ParseRotate", strJson);
		JSONTokener jsonParser = new JSONTokener(strJson);
		mRotate = new JRotate();
		try {
			JSONObject person = (JSONObject) jsonParser.nextValue(); // 初始导入
			mRotate.setTurnHorizontal(person.getString("turn_h"));
			mRotate.setTurnVertical(person.getString("turn_v"));
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
			return false;
		}

		return true;
	}

	public boolean SetReboot(String switch_control) {
		JSONObject person;
		try {
			person = CreatJsonHead();
			person.put("control", CMD_Set_Reboot);
			// The switch value is meant to be Control_Switch_On ("1") or Control_Switch_Off ("0"),
			// but any string is sent as given.
			person.put("switch", switch_control);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iBuildJson, ModelError.strBuildJson);
			return false;
		}
		return SendJson("SetReboot", person.toString());
	}

	public boolean SetReset(String switch_control) {
		JSONObject person;
		try {
			person = CreatJsonHead();
			person.put("control", CMD_Set_Reset);
			person.put("switch", switch_control);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(ModelError.iBuildJson, ModelError.strBuildJson);
			return false;
		}
		return SendJson("SetReset", person.toString());
	}

	/**
	 * 解析json
	 * 
	 * @param srcdata
	 *            收到的数据
	 * @param datalen
	 *            数据长度
	 * @return 解析结果
	 */
	public boolean ParseMachineControl(byte[] srcdata, int datalen) {
		// A null buffer, or a datalen longer than the buffer, fails before anything is copied.
		if ((srcdata == null) || (srcdata.length < datalen)) {
			ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
			return false;
		}
		// Copying exactly datalen bytes keeps trailing buffer bytes out of the string conversion;
		// a 1024-byte buffer with datalen 60 yields a 60-byte array.
		byte[] data = new byte[datalen];
		Arrays.fill(data, (byte) 0);
		System.arraycopy(srcdata, 0, data, 0, datalen);
		if (!ParseJsonHead(data))
			return false;

		// getControl returns the control value ParseJsonHead just stored, so the switch sees this
		// message's code.
		switch (getControl()) {
		case CMD_Parse_Rotate:
			if (ParseRotate(data))
				return true;
			break;
		default:
			// Any code other than 60001 goes to LGControl with the original buffer and length, not
			// the trimmed copy.
			return LGControl.getInstance().ParseLGControl(srcdata, datalen);
		}

		// Reached only when ParseRotate fails; that method has already recorded the same parse
		// error.
		ClientModel.getClientModel().refreshLastError(ModelError.iParseJson, ModelError.strParseJson);
		return false;
	}

	/**
	 * The last header and mRotate live on this one shared instance, so each parse overwrites what
	 * the previous one stored.
	 */
	private static final MachineControl mMachineControl = new MachineControl();

	public static MachineControl getInstance() {
		return mMachineControl;
	}
}
