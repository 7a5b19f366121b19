/* Stand-in for the dhroid framework (not served by any registry): phone number and ID card checks. */
package net.duohuo.dhroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegexValidateUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean checkMobileNumber(String mobileNumber) {
		return mobileNumber != null && mobileNumber.matches("1[3-9]\\d{9}");
	}

	/** "" for a valid ID card number, else the reason it is not. */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		boolean digits = idCard.length() == 15 ? idCard.matches("\\d{15}") : idCard.matches("\\d{17}[\\dXx]");
		if (!digits) {
			return "身份证号码除最后一位外都应为数字";
		}
		String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证校验码不正确";
			}
		}
		return "";
	}
}
