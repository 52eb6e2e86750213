/*
 * Computes UTC sunrise and sunset for a date and position, starting from the day's Julian date. A
 * chain of polynomial helpers in Julian centuries gives the sun's longitude, declination and
 * equation of time. sunrise and sunset call riseTimeMinutes or setTimeMinutes, which locate solar
 * noon through transitMinutes, evaluate the sun there, then repeat the calculation at the first
 * estimate. dayOffset and isBetweenSunriseAndSunset turn the resulting times into signed minute
 * offsets and a daytime test. All methods are static and keep no state.
 */
package app.solar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Solar calculator for sunrise and sunset times.
 */
public class SolarCalc {

  /**
   * Example: (30, -600) gives true and (-30, 600) gives false. True also when sinceSunset exceeds
   * sinceSunrise and either sinceSunrise is positive or sinceSunset is negative.
   */
  public static boolean isBetweenSunriseAndSunset(int sinceSunrise, int sinceSunset) {
    // Offsets are signed as dayOffset returns them, positive after the event. Example: now 23:00,
    // sunrise 06:00, sunset 20:00 give (-420, 180); no clause holds, so it is night.
    return (sinceSunrise > 0 && sinceSunset < 0) || (sinceSunset > sinceSunrise && sinceSunrise > 0) || (sinceSunset > sinceSunrise && sinceSunset < 0);
  }


  /*
  Julian Day
  For a given year, month and day, the number of days since January 1st, 4713 BC.
  */
  private static double julianDay(int Y, int M, int D) {
    // January and February count as months 13 and 14 of the previous year, so a leap day falls at
    // the end of the counted year. Example: 2000-01-01 becomes Y=1999, M=13, A=19, B=-13, giving
    // 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5, the midnight starting that day.
    if (M <= 2) {
      Y -= 1;
      M += 12;
    }
    double A = Math.floor(Y / 100.0);
    // B applies the Gregorian calendar's century leap-year rule.
    double B = 2 - A + Math.floor(A / 4);
    return Math.floor(365.25 * (Y + 4716)) + Math.floor(30.6001 * (M + 1)) + D + B - 1524.5;
  }

  private static double toRadians(double degrees) {
    return degrees * Math.PI / 180.0;
  }

  private static double toDegrees(double rad) {
    return 180.0 * rad / Math.PI;
  }

  private static double julianCenturies(double JD) {
    // Centuries of 36525 days counted from Julian day 2451545, which gives 0.
    return (JD - 2451545) / (36525d);
  }

  private static double meanLongitude(double JC) {
    double ML = 280.46646 + JC * (36000.76983 + JC * 0.0003032);
    // Wraps the longitude into the 0..360 degree range.
    while (ML > 360) {
      ML -= 360;
    }
    while (ML < 0) {
      ML += 360;
    }
    return ML;
  }

  private static double meanAnomaly(double JC) {
    return 357.52911 + JC * (35999.05029 - 0.0001537 * JC);
  }

  private static double eccentricity(double JC) {
    return 0.016708634 - JC * (0.000042037 + 0.0000001267 * JC);
  }

  private static double equationOfCenter(double JC) {
    double m = toRadians(meanAnomaly(JC));
    return Math.sin(m) * (1.914602 - JC * (0.004817 + 0.000014 * JC)) + Math.sin(m + m) * (0.019993 - 0.000101 * JC) + Math.sin(m + m + m) * 0.000289;
  }

  private static double trueLongitude(double JC) {
    return meanLongitude(JC) + equationOfCenter(JC);
  }

  private static double obliquity(double JC) {
    return 23 + (26 + (21.448 - JC * (46.815 + JC * (0.00059 - JC * (0.001813)))) / 60) / 60;
  }

  private static double correctedObliquity(double JC) {
    double E = obliquity(JC);
    double O = 125.04 - 1934.136 * JC;
    return E + 0.00256 * Math.cos(toRadians(O));
  }

  private static double apparentLongitude(double JC) {
    double O = 125.04 - 1934.136 * JC;
    double omega = 0.00569 + 0.00478 * Math.sin(toRadians(O));
    return trueLongitude(JC) - omega;
  }

  private static double declination(double JC) {
    double c = correctedObliquity(JC);
    double o = apparentLongitude(JC);
    return toDegrees(Math.asin(Math.sin(toRadians(c)) * Math.sin(toRadians(o))));
  }

  private static double equationOfTime(double JC) {
    double epsilon = correctedObliquity(JC);
    double l = meanLongitude(JC);
    double e = eccentricity(JC);
    double m = meanAnomaly(JC);

    double y = Math.tan(toRadians(epsilon) / 2.0);
    y *= y;

    double sin2l0 = Math.sin(2.0 * toRadians(l));
    double sinm = Math.sin(toRadians(m));
    double cos2l0 = Math.cos(2.0 * toRadians(l));
    double sin4l0 = Math.sin(4.0 * toRadians(l));
    double sin2m = Math.sin(2.0 * toRadians(m));

    double Etime = y * sin2l0 - 2.0 * e * sinm + 4.0 * e * y * sinm * cos2l0 - 0.5 * y * y * sin4l0 - 1.25 * e * e * sin2m;
    // Radians to degrees, then times 4, because one degree of rotation takes 4 minutes (1440 /
    // 360).
    Etime = toDegrees(Etime) * 4; // unit: minutes
    return Etime;
  }

  private static double hourAngle(double latitude, double declination, boolean negate) {
    double latRad = toRadians(latitude);
    double decRad = toRadians(declination);
    // When the sun stays above or below the horizon all day, this value leaves [-1, 1] and
    // Math.acos returns NaN; the (long) casts in sunrise and sunset turn NaN into 0, i.e. midnight
    // UTC.
    double angle = (Math.cos(toRadians(90.833)) / (Math.cos(latRad) * Math.cos(decRad)) - Math.tan(latRad) * Math.tan(decRad));

    angle = Math.acos(angle);
    // Rise keeps the positive angle H and set negates it, so rise = 720 + 4*(longitude - H) - EQ
    // and set = 720 + 4*(longitude + H) - EQ. Example: longitude 0, H 90, EQ 0 give 360 and 1080
    // minutes, 06:00 and 18:00 UTC.
    if (negate) {
      angle *= -1.0;
    }
    return angle;
  }

  private static double riseHourAngle(double latitude, double declination) {
    return hourAngle(latitude, declination, false);
  }

  private static double setHourAngle(double latitude, double declination) {
    return hourAngle(latitude, declination, true);
  }

  private static double toJulianDay(double julianCenturies) {
    return julianCenturies * 36525d + 2451545d;
  }

  // Sunrise in minutes after midnight UTC of the given Julian day.
  private static double riseTimeMinutes(double JD, double latitude, double longitude) {
    double JC = julianCenturies(JD);
    double dayJC = JC;

    double deltaT = 0;
    // Moves JD from midnight to the estimated solar noon; deltaT is fixed at 0, so nothing is
    // subtracted.
    JD += (transitMinutes(JC, longitude) - deltaT) / 1440.0;
    JC = julianCenturies(JD);
    double EQ = equationOfTime(JC);
    double dec = declination(JC);
    double ha = riseHourAngle(latitude, dec);
    double riseTime = longitude - toDegrees(ha);
    riseTime = 720 + 4 * riseTime - EQ; // minutes

    // Second pass: evaluate the sun again at the first sunrise estimate, measured from the start
    // of the day, for a closer declination and equation of time.
    JC = julianCenturies(toJulianDay(dayJC) + riseTime / 1440.0);
    EQ = equationOfTime(JC);
    dec = declination(JC);
    ha = riseHourAngle(latitude, dec);
    riseTime = longitude - toDegrees(ha);
    riseTime = 720 + 4 * riseTime - EQ; // minutes

    return riseTime;
  }

  // Sunset in minutes after midnight UTC of the given Julian day.
  private static double setTimeMinutes(double JD, double latitude, double longitude) {
    double JC = julianCenturies(JD);
    double dayJC = JC;

    double deltaT = 0;

    JD += (transitMinutes(JC, longitude) - deltaT) / 1440.0;
    JC = julianCenturies(JD);
    double EQ = equationOfTime(JC);
    double dec = declination(JC);
    double ha = setHourAngle(latitude, dec);
    double setTime = longitude - toDegrees(ha);
    setTime = 720 + 4 * setTime - EQ; // minutes

    // Same refinement as for sunrise, at the first sunset estimate.
    JC = julianCenturies(toJulianDay(dayJC) + setTime / 1440.0);
    EQ = equationOfTime(JC);
    dec = declination(JC);
    ha = setHourAngle(latitude, dec);
    setTime = longitude - toDegrees(ha);
    setTime = 720 + 4 * setTime - EQ; // minutes

    return setTime;
  }

  // Solar noon in minutes after midnight UTC.
  private static double transitMinutes(double JC, double longitude) {
    // The first estimate uses the equation of time at the day shifted by longitude/360 of a day;
    // transit is then recomputed with the equation of time at that estimate.
    double Etime = equationOfTime(julianCenturies(toJulianDay(JC) + longitude / 360.0));

    // Example: longitude 15 (west-positive, as sunrise and sunset pass it) and EQ 0 give 720 + 60
    // = 780 minutes, 13:00 UTC.
    double transit = 720.0 + longitude * 4.0 - Etime; // minutes
    double transitJD = toJulianDay(JC) - 0.5 + transit / 1440.0;

    Etime = equationOfTime(julianCenturies(transitJD));
    transit = 720.0 + longitude * 4.0 - Etime; // minutes

    return transit;
  }

  public static Date sunrise(Date today, double longitude, double latitude) {
    Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    date.setTimeInMillis(today.getTime());
    int day = date.get(Calendar.DATE);
    int month = date.get(Calendar.MONTH);
    int year = date.get(Calendar.YEAR);

    // Midnight UTC of that date is the base to which the minute offset is added.
    date.set(year, month, day, 0, 0, 0);

    // Calendar.MONTH is zero-based, hence month + 1.
    double jd = julianDay(year, month + 1, day);
    // Longitude is negated because the helpers take west as positive; note latitude goes before
    // longitude here, the reverse of this method's parameters.
    double riseTime = riseTimeMinutes(jd, latitude, -longitude);

    // return date
    long millis = (long)(riseTime*60*1000);
    // Minute values outside 0..1440 land on the previous or next UTC day; dayOffset later compares
    // against neighbouring days.
    date.setTimeInMillis(date.getTimeInMillis() + millis);
    return date.getTime();
  }

  public static Date sunset(Date today, double longitude, double latitude) {
    Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    date.setTimeInMillis(today.getTime());
    int day = date.get(Calendar.DATE);
    int month = date.get(Calendar.MONTH);
    int year = date.get(Calendar.YEAR);

    date.set(year, month, day, 0, 0, 0);

    double jd = julianDay(year, month + 1, day);
    double setTime = setTimeMinutes(jd, latitude, -longitude);

    // return date
    long millis = (long)(setTime*60*1000);
    date.setTimeInMillis(date.getTimeInMillis() + millis);
    return date.getTime();
  }

  // Difference in minutes, rounded.
  private static int minutesBetween(Date d1, Date d2) {
    // Seconds, then minutes, are truncated by integer division before 0.5 is added; e.g. 90,500 ms
    // gives 90 s, then 1 min, then (int) 1.5 = 1.
    long mins = (d1.getTime() - d2.getTime()) / 1000;
    mins /= 60;
    return (int) (0.5 + mins);
  }

  /**
   * Signed minutes from d2 to d1, positive when d1 is later, using whichever of d2, d2 plus a day
   * or d2 minus a day is closest; days are added in the default time zone. Example: d1 23:00, d2
   * 06:00 the same day: 1020, next day -420, previous day 2460, so -420. A tie keeps the earlier
   * candidate.
   */
  public static int dayOffset(Date d1, Date d2) {

    Calendar cal = Calendar.getInstance();
    cal.setTime(d2);
    int diff = minutesBetween(d1, cal.getTime());

    cal.add(Calendar.DATE, 1);
    int next = minutesBetween(d1, cal.getTime());
    if (Math.abs(next) < Math.abs(diff)) {
      diff = next;
    }

    cal.setTime(d2);
    cal.add(Calendar.DATE, -1);
    int prev = minutesBetween(d1, cal.getTime());
    if (Math.abs(prev) < Math.abs(diff)) {
      diff = prev;
    }
    return diff;
  }
}
