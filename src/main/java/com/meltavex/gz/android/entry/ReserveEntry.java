/*
 * Holds a record of address text, room counts, house area, contact and profile strings, rating and
 * count figures, and order identifiers as plain mutable properties. Each field has its own getter
 * and setter, and no setter validates or converts, so values are stored as given, including null
 * strings and negative counts. toString builds a one-line bracketed dump of the fields for logging
 * or debugging.
 */
package com.meltavex.gz.android.entry;

public class ReserveEntry extends BaseEntry{
	private String addr;
	private String addr_detail;
	/**
	 * The room counts (balcony_num, bathromme_num, bedroom_num, kitchen_num, sittingrome_num) are
	 * ints that stay 0 until set, so a count of 0 looks the same as a value that was never filled
	 * in.
	 */
	private int balcony_num;
	private int bathromme_num;
	private int bedroom_num;
	private int case_num;
	private String city_code;
	/**
	 * A String here, while UserInfoEntry declares construct_ability as an int, so copying between
	 * the two classes needs a conversion.
	 */
	private String construct_ability;
	private int create_type;
	private String head_photo;
	/**
	 * Kept as a String, not a number, so any arithmetic on the area must parse it first and handle
	 * null or non-numeric text.
	 */
	private String house_area;
	/**
	 * is_rz and is_zb are ints rather than booleans, and nothing in this class limits them to 0 or
	 * 1.
	 */
	private int is_rz;
	private int is_zb;
	private int job_age;
	private int kitchen_num;
	private String nick_name;
	private String order_id;
	/**
	 * An int here but a String in UserInfoEntry; team_num below differs the same way in the other
	 * direction.
	 */
	private int order_num;
	private String phone;
	private int sex;
	private int sittingrome_num;
	private int star_num;
	private String team_num;
	private String true_name;
	/**
	 * Stored as a String with no format check or parsing.
	 */
	private String create_date;
	
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	@Override
	public String toString() {
		// Concatenates every field except create_date, then appends getClass(), hashCode() and
		// BaseEntry's toString. Null string fields print as the word null, e.g. "phone=null".
		return "ReserveEntry [addr=" + addr + ", addr_detail=" + addr_detail
				+ ", balcony_num=" + balcony_num + ", bathromme_num="
				+ bathromme_num + ", bedroom_num=" + bedroom_num
				+ ", case_num=" + case_num + ", city_code=" + city_code
				+ ", construct_ability=" + construct_ability + ", create_type="
				+ create_type + ", head_photo=" + head_photo + ", house_area="
				+ house_area + ", is_rz=" + is_rz + ", is_zb=" + is_zb
				+ ", job_age=" + job_age + ", kitchen_num=" + kitchen_num
				+ ", nick_name=" + nick_name + ", order_id=" + order_id
				+ ", order_num=" + order_num + ", phone=" + phone + ", sex="
				+ sex + ", sittingrome_num=" + sittingrome_num + ", star_num="
				+ star_num + ", team_num=" + team_num + ", true_name="
				+ true_name + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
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
	public int getSittingrome_num() {
		return sittingrome_num;
	}
	public void setSittingrome_num(int sittingrome_num) {
		this.sittingrome_num = sittingrome_num;
	}
	public int getKitchen_num() {
		return kitchen_num;
	}
	public void setKitchen_num(int kitchen_num) {
		this.kitchen_num = kitchen_num;
	}
	public int getBathromme_num() {
		return bathromme_num;
	}
	public void setBathromme_num(int bathromme_num) {
		this.bathromme_num = bathromme_num;
	}
	public int getBalcony_num() {
		return balcony_num;
	}
	public void setBalcony_num(int balcony_num) {
		this.balcony_num = balcony_num;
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
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getTrue_name() {
		return true_name;
	}
	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}
	public String getTeam_num() {
		return team_num;
	}
	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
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
	public int getStar_num() {
		return star_num;
	}
	public void setStar_num(int star_num) {
		this.star_num = star_num;
	}
	public int getOrder_num() {
		return order_num;
	}
	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	public int getCase_num() {
		return case_num;
	}
	public void setCase_num(int case_num) {
		this.case_num = case_num;
	}
	public int getJob_age() {
		return job_age;
	}
	public void setJob_age(int job_age) {
		this.job_age = job_age;
	}
	public String getConstruct_ability() {
		return construct_ability;
	}
	public void setConstruct_ability(String construct_ability) {
		this.construct_ability = construct_ability;
	}
	public int getCreate_type() {
		return create_type;
	}
	public void setCreate_type(int create_type) {
		this.create_type = create_type;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
