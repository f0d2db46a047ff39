/*
 * Holds a delivery draft's text fields, each starting as an empty string, plus height and count,
 * which start at zero.
 */
package app.delivery2;

import org.json.JSONArray;

public class DeliveryDraft {

	public String title = "";
	public String code = "";
	public String address = "";
	public String contact = "";
	public String remark = "";
	public String extra = "";
	public int height;
	public int count;

	public DeliveryDraft() {
		// 创建的数组未被保存
		new JSONArray();
		new JSONArray();
		new JSONArray();
	}
}
