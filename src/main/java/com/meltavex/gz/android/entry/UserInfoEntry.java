/*
 * Holds a user profile as plain properties: address and room counts, identity and contact strings,
 * service area, city code, and work and order counters, each with an unvalidated getter and
 * setter. BaseEvent.getInfo builds instances from a response with listFromData and stores the
 * first one in the application. Some fields share a name with ReserveEntry but not a type
 * (construct_ability, team_num, order_num), and the room-count names are spelled differently there
 * (bathromme_num, sittingrome_num), so code moving data between the two classes must map fields
 * one by one.
 */
package com.meltavex.gz.android.entry;

public class UserInfoEntry extends BaseEntry {
	private String addr;
	private String addr_detail;
	private int balcony_num;
	private int bathroom_num;
	private int bedroom_num;
	private int case_num;
	private String city_code;
	/**
	 * An int here, while ReserveEntry keeps construct_ability as a String.
	 */
	private int construct_ability;
	private String head_photo;
	private String house_area;
	/**
	 * Separate from id_card below; both are plain Strings with no format check.
	 */
	private String id_card_pros;
	private int is_rz;
	private int is_zb;
	private int job_age;
	private int kitchen_num;
	private String nick_name;
	private String phone;
	private String service_area;
	private int sex;
	private int sittingroom_num;
	/**
	 * An int here, while ReserveEntry keeps team_num as a String.
	 */
	private int team_num;
	private String true_name;
	private String user_code;

	/**
	 * Its setter is declared at the end of the class, away from this getter.
	 */
	private String id_card;

	public String getId_card() {
		return id_card;
	}

	// 总单数
	private String order_num;

	/**
	 * The total order count is held as a String, so numeric use needs Integer.parseInt and
	 * handling of null or non-numeric text; process_order_num, by contrast, is an int.
	 */
	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public int getCase_num() {
		return case_num;
	}

	public void setCase_num(int case_num) {
		this.case_num = case_num;
	}

	/**
	 * process_order_num is declared below these accessors; Java allows using a field before its
	 * declaration in the class body, and it defaults to 0.
	 */
	public int getProcess_order_num() {
		return process_order_num;
	}

	public void setProcess_order_num(int process_order_num) {
		this.process_order_num = process_order_num;
	}

	// 工程单总数
	private int process_order_num;

	public int getJob_age() {
		return job_age;
	}

	public void setJob_age(int job_age) {
		this.job_age = job_age;
	}

	public int getConstruct_ability() {
		return construct_ability;
	}

	public void setConstruct_ability(int construct_ability) {
		this.construct_ability = construct_ability;
	}

	public int getTeam_num() {
		return team_num;
	}

	public void setTeam_num(int team_num) {
		this.team_num = team_num;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	/**
	 * is_rz and is_zb are int values, not booleans; nothing here restricts them to 0 or 1.
	 */
	public int getIs_rz() {
		return is_rz;
	}

	public void setIs_rz(int is_rz) {
		this.is_rz = is_rz;
	}

	public int getIs_zb() {
		return is_zb;
	}

	public void setIs_zb(int is_zb) {
		this.is_zb = is_zb;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddr_detail() {
		return addr_detail;
	}

	public void setAddr_detail(String addr_detail) {
		this.addr_detail = addr_detail;
	}

	public String getHouse_area() {
		return house_area;
	}

	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}

	public int getBedroom_num() {
		return bedroom_num;
	}

	public void setBedroom_num(int bedroom_num) {
		this.bedroom_num = bedroom_num;
	}

	public int getSittingroom_num() {
		return sittingroom_num;
	}

	public void setSittingroom_num(int sittingroom_num) {
		this.sittingroom_num = sittingroom_num;
	}

	public int getKitchen_num() {
		return kitchen_num;
	}

	public void setKitchen_num(int kitchen_num) {
		this.kitchen_num = kitchen_num;
	}

	public int getBathroom_num() {
		return bathroom_num;
	}

	public void setBathroom_num(int bathroom_num) {
		this.bathroom_num = bathroom_num;
	}

	public int getBalcony_num() {
		return balcony_num;
	}

	public void setBalcony_num(int balcony_num) {
		this.balcony_num = balcony_num;
	}

	/**
	 * An int code with no range check; this class defines no meaning for its values.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getId_card_pros() {
		return id_card_pros;
	}

	public void setId_card_pros(String id_card_pros) {
		this.id_card_pros = id_card_pros;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
}
