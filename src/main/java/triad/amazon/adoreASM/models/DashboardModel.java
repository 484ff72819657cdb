/*
 * Holds one dashboard response as a tree of plain mutable objects. The outer class keeps a
 * message, a status and a Data node. Data keeps single nested records (Graph, Target, Are_attend
 * and two sellout groups), arrays of row records, and a set of errorflag strings. Every leaf value
 * is a String, so numbers, times and coordinates stay as text and must be parsed before any
 * arithmetic or ordering. No method validates, converts or copies anything, and each nested class
 * is a non-static inner class, so its instances are created through, and keep a hidden reference
 * to, an enclosing DashboardModel.
 */
package triad.amazon.adoreASM.models;

/**
 * This DashboardModel class is used for Fetching the data from API.
 */

public  class DashboardModel {

    /**
     * Kept as the exact text it was set to, and null until setMessage is called. No method in this
     * class reads it except toString.
     */
    private String message;

    /**
     * Held as a String, not a boolean or number, so any test on it is a string comparison, where
     * "1" and " 1" differ. The class itself never interprets it.
     */
    private String status;

    /**
     * Root of the nested tree and null until setData is called. A chain such as
     * getData().getTarget().getMtd() throws NullPointerException at the first null link, so each
     * level needs a check.
     */
    private Data data;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public Data getData ()
    {
        return data;
    }

    /**
     * Stores the reference as given, with no copy. A Data object changed after this call is seen
     * by later getData calls.
     */
    public void setData (Data data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Concatenation prints a null field as the text null and calls Data.toString otherwise.
        // With message "ok", status "1" and no data, this returns ClassPojo [message = ok, status
        // = 1, data = null].
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * Groups four StoreWiseSelloutArray lists (acc_wtd, acc_mtd, acc_qtd, acc_ftd), each next to
     * its own errorflag string. Nothing here ties a flag to its array, so a reader must check
     * both. As a non-static inner class it is built from an existing outer object, as model.new
     * Store_wise_acc_sellout_data().
     */
    public class Store_wise_acc_sellout_data
    {
        /**
         * Setter and getter pass the same array reference through, so changes to its elements show
         * up in every later get. It is null when never set, and an empty array is kept as empty.
         */
        private StoreWiseSelloutArray[] acc_wtd_array;

        /**
         * Each errorflag in this group is plain text that pairs with the array of the same prefix
         * by name only. Fields are declared in mixed order, so flag and array are not adjacent.
         */
        private String acc_qtd_array_errorflag;

        private String acc_ftd_array_errorflag;

        private StoreWiseSelloutArray[] acc_ftd_array;

        private String acc_wtd_array_errorflag;

        private StoreWiseSelloutArray[] acc_mtd_array;

        private String acc_mtd_array_errorflag;

        private StoreWiseSelloutArray[] acc_qtd_array;

        public StoreWiseSelloutArray[] getAcc_wtd_array ()
        {
            return acc_wtd_array;
        }

        public void setAcc_wtd_array (StoreWiseSelloutArray[] acc_wtd_array)
        {
            this.acc_wtd_array = acc_wtd_array;
        }

        public String getAcc_qtd_array_errorflag ()
        {
            return acc_qtd_array_errorflag;
        }

        public void setAcc_qtd_array_errorflag (String acc_qtd_array_errorflag)
        {
            this.acc_qtd_array_errorflag = acc_qtd_array_errorflag;
        }

        public String getAcc_ftd_array_errorflag ()
        {
            return acc_ftd_array_errorflag;
        }

        public void setAcc_ftd_array_errorflag (String acc_ftd_array_errorflag)
        {
            this.acc_ftd_array_errorflag = acc_ftd_array_errorflag;
        }

        public StoreWiseSelloutArray[] getAcc_ftd_array ()
        {
            return acc_ftd_array;
        }

        public void setAcc_ftd_array (StoreWiseSelloutArray[] acc_ftd_array)
        {
            this.acc_ftd_array = acc_ftd_array;
        }

        public String getAcc_wtd_array_errorflag ()
        {
            return acc_wtd_array_errorflag;
        }

        public void setAcc_wtd_array_errorflag (String acc_wtd_array_errorflag)
        {
            this.acc_wtd_array_errorflag = acc_wtd_array_errorflag;
        }

        public StoreWiseSelloutArray[] getAcc_mtd_array ()
        {
            return acc_mtd_array;
        }

        public void setAcc_mtd_array (StoreWiseSelloutArray[] acc_mtd_array)
        {
            this.acc_mtd_array = acc_mtd_array;
        }

        public String getAcc_mtd_array_errorflag ()
        {
            return acc_mtd_array_errorflag;
        }

        public void setAcc_mtd_array_errorflag (String acc_mtd_array_errorflag)
        {
            this.acc_mtd_array_errorflag = acc_mtd_array_errorflag;
        }

        public StoreWiseSelloutArray[] getAcc_qtd_array ()
        {
            return acc_qtd_array;
        }

        public void setAcc_qtd_array (StoreWiseSelloutArray[] acc_qtd_array)
        {
            this.acc_qtd_array = acc_qtd_array;
        }

        @Override
        public String toString()
        {
            // Array fields use Java's default array text, type and hash code such as
            // [Ltriad.amazon.adoreASM.models.DashboardModel$StoreWiseSelloutArray; followed by @
            // and hex digits, not their elements. A null array prints as null.
            return "ClassPojo [acc_wtd_array = "+acc_wtd_array+", acc_qtd_array_errorflag = "+acc_qtd_array_errorflag+", acc_ftd_array_errorflag = "+acc_ftd_array_errorflag+", acc_ftd_array = "+acc_ftd_array+", acc_wtd_array_errorflag = "+acc_wtd_array_errorflag+", acc_mtd_array = "+acc_mtd_array+", acc_mtd_array_errorflag = "+acc_mtd_array_errorflag+", acc_qtd_array = "+acc_qtd_array+"]";
        }
    }

    /**
     * One list entry for a store: retailer code, store name, city, status, a transaction id and a
     * latitude/longitude pair, all stored as text without checks.
     */
    public class Beat_list
    {
        private String status;

        private String retailer_code;

        /**
         * Coordinates are text. Placing a point means parsing them, for example with
         * Double.parseDouble, which throws NullPointerException on null and NumberFormatException
         * on non-numeric text such as an empty string.
         */
        private String longitude;

        private String latitude;

        /**
         * Stored as received. Nothing here enforces that it is unique across the entries of a
         * Beat_list array.
         */
        private String unique_tran_id;

        private String store_name;

        private String city;

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getLongitude ()
        {
            return longitude;
        }

        public void setLongitude (String longitude)
        {
            this.longitude = longitude;
        }

        public String getLatitude ()
        {
            return latitude;
        }

        public void setLatitude (String latitude)
        {
            this.latitude = latitude;
        }

        public String getUnique_tran_id ()
        {
            return unique_tran_id;
        }

        public void setUnique_tran_id (String unique_tran_id)
        {
            this.unique_tran_id = unique_tran_id;
        }

        public String getStore_name ()
        {
            return store_name;
        }

        public void setStore_name (String store_name)
        {
            this.store_name = store_name;
        }

        public String getCity ()
        {
            return city;
        }

        public void setCity (String city)
        {
            this.city = city;
        }

        @Override
        public String toString()
        {
            // Prints the fields in declaration order as name = value pairs. An entry with only
            // city set to "X" gives ClassPojo [status = null, retailer_code = null, ..., city =
            // X].
            return "ClassPojo [status = "+status+", retailer_code = "+retailer_code+", longitude = "+longitude+", latitude = "+latitude+", unique_tran_id = "+unique_tran_id+", store_name = "+store_name+", city = "+city+"]";
        }
    }


    /**
     * Contact and location record for one store, with eleven String fields and no checks. Mobile,
     * email and gst_no are kept exactly as set, with no format test in this class.
     */
    public class Store_list
    {
        private String city;

        private String gst_no;

        private String contact_person;

        /**
         * uniquecode also appears in Are_sales_target, the attendance row types and both ticket
         * types. No code here enforces uniqueness or links these records to each other.
         */
        private String uniquecode;

        private String latitude;

        private String name;

        private String mobile;

        private String store_type;

        private String email;

        private String username;

        private String longitude;

        public String getCity ()
        {
            return city;
        }

        public void setCity (String city)
        {
            this.city = city;
        }

        public String getGst_no ()
        {
            return gst_no;
        }

        public void setGst_no (String gst_no)
        {
            this.gst_no = gst_no;
        }

        public String getContact_person ()
        {
            return contact_person;
        }

        public void setContact_person (String contact_person)
        {
            this.contact_person = contact_person;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getLatitude ()
        {
            return latitude;
        }

        public void setLatitude (String latitude)
        {
            this.latitude = latitude;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getMobile ()
        {
            return mobile;
        }

        public void setMobile (String mobile)
        {
            this.mobile = mobile;
        }

        public String getStore_type ()
        {
            return store_type;
        }

        public void setStore_type (String store_type)
        {
            this.store_type = store_type;
        }

        public String getEmail ()
        {
            return email;
        }

        public void setEmail (String email)
        {
            this.email = email;
        }

        public String getUsername ()
        {
            return username;
        }

        public void setUsername (String username)
        {
            this.username = username;
        }

        public String getLongitude ()
        {
            return longitude;
        }

        public void setLongitude (String longitude)
        {
            this.longitude = longitude;
        }

        @Override
        public String toString()
        {
            // Lists all eleven fields in declaration order. With only name set to "A", the text
            // reads ClassPojo [city = null, gst_no = null, contact_person = null, uniquecode =
            // null, latitude = null, name = A, ...].
            return "ClassPojo [city = "+city+", gst_no = "+gst_no+", contact_person = "+contact_person+", uniquecode = "+uniquecode+", latitude = "+latitude+", name = "+name+", mobile = "+mobile+", store_type = "+store_type+", email = "+email+", username = "+username+", longitude = "+longitude+"]";
        }
    }


    /**
     * One entry of Data's are_sales_target array: a name, uniquecode, role and MTD value, all
     * text.
     */
    public class Are_sales_target
    {
        private String name;

        private String uniquecode;

        private String role;

        /**
         * Upper-case field whose accessors are getMTD and setMTD. Its property name therefore
         * differs in case from every other field in the model.
         */
        private String MTD;

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getMTD ()
        {
            return MTD;
        }

        public void setMTD (String MTD)
        {
            this.MTD = MTD;
        }

        @Override
        public String toString()
        {
            // Prints the name field under the label are_name, so log text and accessor names
            // differ for the same value.
            return "ClassPojo [are_name = "+name+", uniquecode = "+uniquecode+", role = "+role+", MTD = "+MTD+"]";
        }
    }

    /**
     * Single summary record with four plain values (mtd, ftd, wtd, qtd), their four acc_
     * counterparts, an achievement value and total_target. All are text, and no total, difference
     * or ratio is computed here.
     */
    public class Target
    {
        private String mtd;

        private String ftd;

        private String acc_qtd;

        private String wtd;

        private String achievement;

        private String acc_wtd;

        private String acc_mtd;

        private String qtd;

        private String acc_ftd;

        /**
         * Stored on its own. Nothing checks it against mtd, qtd or achievement, so mismatched
         * values are kept as given.
         */
        private String total_target;

        public String getMtd ()
        {
            return mtd;
        }

        public void setMtd (String mtd)
        {
            this.mtd = mtd;
        }

        public String getFtd ()
        {
            return ftd;
        }

        public void setFtd (String ftd)
        {
            this.ftd = ftd;
        }

        public String getAcc_qtd ()
        {
            return acc_qtd;
        }

        public void setAcc_qtd (String acc_qtd)
        {
            this.acc_qtd = acc_qtd;
        }

        public String getWtd ()
        {
            return wtd;
        }

        public void setWtd (String wtd)
        {
            this.wtd = wtd;
        }

        public String getAchievement ()
        {
            return achievement;
        }

        public void setAchievement (String achievement)
        {
            this.achievement = achievement;
        }

        public String getAcc_wtd ()
        {
            return acc_wtd;
        }

        public void setAcc_wtd (String acc_wtd)
        {
            this.acc_wtd = acc_wtd;
        }

        public String getAcc_mtd ()
        {
            return acc_mtd;
        }

        public void setAcc_mtd (String acc_mtd)
        {
            this.acc_mtd = acc_mtd;
        }

        public String getQtd ()
        {
            return qtd;
        }

        public void setQtd (String qtd)
        {
            this.qtd = qtd;
        }

        public String getAcc_ftd ()
        {
            return acc_ftd;
        }

        public void setAcc_ftd (String acc_ftd)
        {
            this.acc_ftd = acc_ftd;
        }

        public String getTotal_target ()
        {
            return total_target;
        }

        public void setTotal_target (String total_target)
        {
            this.total_target = total_target;
        }

        @Override
        public String toString()
        {
            // Prints in declaration order. Only mtd set to "10" yields ClassPojo [mtd = 10, ftd =
            // null, acc_qtd = null, ...].
            return "ClassPojo [mtd = "+mtd+", ftd = "+ftd+", acc_qtd = "+acc_qtd+", wtd = "+wtd+", achievement = "+achievement+", acc_wtd = "+acc_wtd+", acc_mtd = "+acc_mtd+", qtd = "+qtd+", acc_ftd = "+acc_ftd+", total_target = "+total_target+"]";
        }
    }


    /**
     * Attendance counts as five strings: present, absent, leave, week off and a total. The class
     * holds no rule that the four parts add up to total_are.
     */
    public class Are_attend
    {
        private String are_absent;

        private String are_leave;

        private String are_week_off;

        /**
         * As text, "12" and "012" are not equal. Comparing or adding counts needs a parse first,
         * for example present "8" + absent "2" + leave "1" + week off "1" gives 12 only after
         * Integer.parseInt on each.
         */
        private String total_are;

        private String are_present;

        public String getAre_absent ()
        {
            return are_absent;
        }

        public void setAre_absent (String are_absent)
        {
            this.are_absent = are_absent;
        }

        public String getAre_week_off ()
        {
            return are_week_off;
        }

        public void setAre_week_off (String are_week_off)
        {
            this.are_week_off = are_week_off;
        }

        public String getAre_leave ()
        {
            return are_leave;
        }

        public void setAre_leave (String are_leave)
        {
            this.are_leave = are_leave;
        }

        public String getTotal_are ()
        {
            return total_are;
        }

        public void setTotal_are (String total_are)
        {
            this.total_are = total_are;
        }

        public String getAre_present ()
        {
            return are_present;
        }

        public void setAre_present (String are_present)
        {
            this.are_present = are_present;
        }

        @Override
        public String toString()
        {
            // Output order follows the accessor order (are_absent, are_week_off, are_leave,
            // total_are, are_present), not the field declarations, where are_leave comes before
            // are_week_off.
            return "ClassPojo [are_absent = "+are_absent+", are_week_off = "+are_week_off+", are_leave = "+are_leave+", total_are = "+total_are+", are_present = "+are_present+"]";
        }
    }

    /**
     * One row per person in the present list: name, role, uniquecode, retailer visited, in and out
     * times, reason, remarks and mapping.
     */
    public class Are_presenttable
    {
        /**
         * Times are plain strings in whatever format they were set. Sorting rows or computing a
         * stay length needs parsing with a known pattern, because string order matches time order
         * only for fixed-width formats.
         */
        private String in_time;

        private String retailer_name;

        private String reason;

        private String out_time;

        private String name;

        private String retailer_code;

        private String role;

        private String uniquecode;

        private String remarks;

        private String mapping;

        public String getIn_time ()
        {
            return in_time;
        }

        public void setIn_time (String in_time)
        {
            this.in_time = in_time;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getReason ()
        {
            return reason;
        }

        public void setReason (String reason)
        {
            this.reason = reason;
        }

        public String getOut_time ()
        {
            return out_time;
        }

        public void setOut_time (String out_time)
        {
            this.out_time = out_time;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getRemarks ()
        {
            return remarks;
        }

        public void setRemarks (String remarks)
        {
            this.remarks = remarks;
        }

        public String getMapping ()
        {
            return mapping;
        }

        public void setMapping (String mapping)
        {
            this.mapping = mapping;
        }

        @Override
        public String toString()
        {
            // The name field is printed under the label are_name, the same labelling used by the
            // other attendance rows.
            return "ClassPojo [in_time = "+in_time+", retailer_name = "+retailer_name+", reason = "+reason+", out_time = "+out_time+", are_name = "+name+", retailer_code = "+retailer_code+", role = "+role+", uniquecode = "+uniquecode+", remarks = "+remarks+", mapping = "+mapping+"]";
        }
    }

    /**
     * Row for a person on leave: retailer name, name, role, uniquecode and mapping. Unlike
     * Are_week_off it has no retailer_code field.
     */
    public class Are_leave
    {
        private String retailer_name;

        private String name;

        private String role;

        private String uniquecode;

        private String mapping;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getMapping ()
        {
            return mapping;
        }

        public void setMapping (String mapping)
        {
            this.mapping = mapping;
        }

        @Override
        public String toString()
        {
            // No space follows the first comma, so the text reads retailer_name = X,are_name = Y,
            // and the name field again appears as are_name.
            return "ClassPojo [retailer_name = "+retailer_name+",are_name = "+name+", role = "+role+", uniquecode = "+uniquecode+", mapping = "+mapping+"]";
        }
    }

    /**
     * Smallest attendance row, holding only retailer name, name, role and uniquecode, with no
     * mapping or times.
     */
    public class Are_absenttable
    {
        private String retailer_name;

        private String name;

        private String role;

        private String uniquecode;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        @Override
        public String toString()
        {
            // With every field set to "a", this returns ClassPojo [retailer_name = a, are_name =
            // a, role = a, uniquecode = a].
            return "ClassPojo [retailer_name = "+retailer_name+", are_name = "+name+", role = "+role+", uniquecode = "+uniquecode+"]";
        }
    }

    /**
     * Week-off row with the same fields as Are_leave plus retailer_code.
     */
    public class Are_week_off
    {
        private String retailer_name;

        private String name;

        private String retailer_code;

        private String role;

        private String uniquecode;

        private String mapping;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getMapping ()
        {
            return mapping;
        }

        public void setMapping (String mapping)
        {
            this.mapping = mapping;
        }

        @Override
        public String toString()
        {
            // Prints all six fields in declaration order, with name labelled are_name.
            return "ClassPojo [retailer_name = "+retailer_name+", are_name = "+name+", retailer_code = "+retailer_code+", role = "+role+", uniquecode = "+uniquecode+", mapping = "+mapping+"]";
        }
    }

    /**
     * Ticket record with fifteen text fields. It keeps the person's name in are_name next to
     * are_code. Dam_ticket has the same fields but calls the name field name.
     */
    public class Dash_ticket
    {
        /**
         * dt is text. No date parsing or time zone handling happens here, so ordering tickets by
         * dt compares strings unless a caller parses them.
         */
        private String dt;

        private String ticket_id;

        private String retailer_name;

        private String status;

        private String subject;

        private String uniquecode;

        private String remarks;

        private String are_code;

        private String ticket_related;

        private String category;

        /**
         * Stored as set. Nothing here checks that image_url is a well-formed URL or loads the
         * image.
         */
        private String image_url;

        private String description;

        private String are_name;

        private String retailer_code;

        private String role;

        public String getDt ()
        {
            return dt;
        }

        public void setDt (String dt)
        {
            this.dt = dt;
        }

        public String getTicket_id ()
        {
            return ticket_id;
        }

        public void setTicket_id (String ticket_id)
        {
            this.ticket_id = ticket_id;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getSubject ()
        {
            return subject;
        }

        public void setSubject (String subject)
        {
            this.subject = subject;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getRemarks ()
        {
            return remarks;
        }

        public void setRemarks (String remarks)
        {
            this.remarks = remarks;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public void setAre_code (String are_code)
        {
            this.are_code = are_code;
        }

        public String getTicket_related ()
        {
            return ticket_related;
        }

        public void setTicket_related (String ticket_related)
        {
            this.ticket_related = ticket_related;
        }

        public String getCategory ()
        {
            return category;
        }

        public void setCategory (String category)
        {
            this.category = category;
        }

        public String getImage_url ()
        {
            return image_url;
        }

        public void setImage_url (String image_url)
        {
            this.image_url = image_url;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getAre_name ()
        {
            return are_name;
        }

        public void setAre_name (String are_name)
        {
            this.are_name = are_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        @Override
        public String toString()
        {
            // Prints all fifteen fields in declaration order. A ticket with only ticket_id "T1"
            // starts ClassPojo [dt = null, ticket_id = T1, ...].
            return "ClassPojo [dt = "+dt+", ticket_id = "+ticket_id+", retailer_name = "+retailer_name+", status = "+status+", subject = "+subject+", uniquecode = "+uniquecode+", remarks = "+remarks+", are_code = "+are_code+", ticket_related = "+ticket_related+", category = "+category+", image_url = "+image_url+", description = "+description+", are_name = "+are_name+", retailer_code = "+retailer_code+", role = "+role+"]";
        }
    }

    /**
     * Element type shared by all eight arrays of both sellout groups: a count, a retailer code and
     * a store name, all text.
     */
    public class StoreWiseSelloutArray
    {
        /**
         * count is text, so summing an array needs a parse per element. For example, "3", "5" and
         * "2" give 10 after Integer.parseInt, while a null or non-numeric count makes parseInt
         * throw NumberFormatException.
         */
        private String count;

        /**
         * No getRetailer_code or setRetailer_code exists. Apart from toString, this field is
         * reached only through getStore_id and setStore_id.
         */
        private String retailer_code;

        private String store_name;

        public String getCount ()
        {
            return count;
        }

        public void setCount (String count)
        {
            this.count = count;
        }

        /**
         * Returns retailer_code, so the store id read here and the retailer code are one value.
         */
        public String getStore_id ()
        {
            return retailer_code;
        }

        /**
         * Writes retailer_code. After setStore_id("R1"), getStore_id() returns "R1" and toString
         * shows retailer_code = R1.
         */
        public void setStore_id (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getStore_name ()
        {
            return store_name;
        }

        public void setStore_name (String store_name)
        {
            this.store_name = store_name;
        }

        @Override
        public String toString()
        {
            // Prints the field under its real name retailer_code, not store_id, so logs and
            // accessors name the same value differently.
            return "ClassPojo [count = "+count+", retailer_code = "+retailer_code+", store_name = "+store_name+"]";
        }
    }

    /**
     * Same four-array, four-flag shape as Store_wise_acc_sellout_data without the acc_ prefix.
     * Both groups use StoreWiseSelloutArray elements, so one routine taking
     * StoreWiseSelloutArray[] can read either group's arrays.
     */
    public class Store_wise_sellout_data
    {
        private StoreWiseSelloutArray[] ftd_array;

        private StoreWiseSelloutArray[] mtd_array;

        /**
         * Flags are declared apart from their arrays and pair with them by name only. Nothing here
         * sets a flag when an array is empty or null.
         */
        private String qtd_array_errorflag;

        private String mtd_array_errorflag;

        private StoreWiseSelloutArray[] wtd_array;

        private String wtd_array_errorflag;

        private StoreWiseSelloutArray[] qtd_array;

        private String ftd_array_errorflag;

        public StoreWiseSelloutArray[] getFtd_array ()
        {
            return ftd_array;
        }

        public void setFtd_array (StoreWiseSelloutArray[] ftd_array)
        {
            this.ftd_array = ftd_array;
        }

        public StoreWiseSelloutArray[] getMtd_array ()
        {
            return mtd_array;
        }

        public void setMtd_array (StoreWiseSelloutArray[] mtd_array)
        {
            this.mtd_array = mtd_array;
        }

        public String getQtd_array_errorflag ()
        {
            return qtd_array_errorflag;
        }

        public void setQtd_array_errorflag (String qtd_array_errorflag)
        {
            this.qtd_array_errorflag = qtd_array_errorflag;
        }

        public String getMtd_array_errorflag ()
        {
            return mtd_array_errorflag;
        }

        public void setMtd_array_errorflag (String mtd_array_errorflag)
        {
            this.mtd_array_errorflag = mtd_array_errorflag;
        }

        public StoreWiseSelloutArray[] getWtd_array ()
        {
            return wtd_array;
        }

        public void setWtd_array (StoreWiseSelloutArray[] wtd_array)
        {
            this.wtd_array = wtd_array;
        }

        public String getWtd_array_errorflag ()
        {
            return wtd_array_errorflag;
        }

        public void setWtd_array_errorflag (String wtd_array_errorflag)
        {
            this.wtd_array_errorflag = wtd_array_errorflag;
        }

        public StoreWiseSelloutArray[] getQtd_array ()
        {
            return qtd_array;
        }

        public void setQtd_array (StoreWiseSelloutArray[] qtd_array)
        {
            this.qtd_array = qtd_array;
        }

        public String getFtd_array_errorflag ()
        {
            return ftd_array_errorflag;
        }

        public void setFtd_array_errorflag (String ftd_array_errorflag)
        {
            this.ftd_array_errorflag = ftd_array_errorflag;
        }

        @Override
        public String toString()
        {
            // As in the acc group, the arrays print as type and hash code rather than their
            // entries, and null ones print as null.
            return "ClassPojo [ftd_array = "+ftd_array+", mtd_array = "+mtd_array+", qtd_array_errorflag = "+qtd_array_errorflag+", mtd_array_errorflag = "+mtd_array_errorflag+", wtd_array = "+wtd_array+", wtd_array_errorflag = "+wtd_array_errorflag+", qtd_array = "+qtd_array+", ftd_array_errorflag = "+ftd_array_errorflag+"]";
        }
    }
    /**
     * Ticket record with the same fifteen fields as Dash_ticket, except that the person's name is
     * held in name. Data keeps Dam_ticket and Dash_ticket arrays side by side, and neither type
     * converts to the other.
     */
    public class Dam_ticket
    {
        private String are_code;

        private String category;

        private String dt;

        private String image_url;

        /**
         * Called name here but are_name in Dash_ticket, so code copying a ticket between the two
         * types must map this field by hand.
         */
        private String name;

        private String remarks;

        private String retailer_code;

        private String retailer_name;

        private String role;

        private String status;

        private String subject;

        private String ticket_id;

        private String uniquecode;

        private String description;

        private String ticket_related;

        /**
         * Accessors follow a different order from the field declarations, and toString follows
         * this accessor order, starting with role.
         */
        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public void setAre_code (String are_code)
        {
            this.are_code = are_code;
        }

        public String getSubject ()
        {
            return subject;
        }

        public void setSubject (String subject)
        {
            this.subject = subject;
        }

        public String getImage_url ()
        {
            return image_url;
        }

        public void setImage_url (String image_url)
        {
            this.image_url = image_url;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public void setUniquecode (String uniquecode)
        {
            this.uniquecode = uniquecode;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getTicket_related ()
        {
            return ticket_related;
        }

        public void setTicket_related (String ticket_related)
        {
            this.ticket_related = ticket_related;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getTicket_id ()
        {
            return ticket_id;
        }

        public void setTicket_id (String ticket_id)
        {
            this.ticket_id = ticket_id;
        }

        public String getDt ()
        {
            return dt;
        }

        public void setDt (String dt)
        {
            this.dt = dt;
        }

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getCategory ()
        {
            return category;
        }

        public void setCategory (String category)
        {
            this.category = category;
        }

        public String getRemarks ()
        {
            return remarks;
        }

        public void setRemarks (String remarks)
        {
            this.remarks = remarks;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        @Override
        public String toString()
        {
            // Prints name under the label are_name, matching how Dash_ticket labels its are_name
            // field.
            return "ClassPojo [role = "+role+", are_code = "+are_code+", subject = "+subject+", image_url = "+image_url+", uniquecode = "+uniquecode+", retailer_code = "+retailer_code+", ticket_related = "+ticket_related+", description = "+description+", ticket_id = "+ticket_id+", dt = "+dt+", are_name = "+name+", retailer_name = "+retailer_name+", category = "+category+", remarks = "+remarks+", status = "+status+"]";
        }
    }

    /**
     * Central node with fourteen record or array fields and ten strings: msg, errorflag and eight
     * errorflag_ fields. Eight of the arrays have a matching errorflag_ string. dam_ticket, graph,
     * target, are_attend and the two sellout groups have none at this level, though each sellout
     * group carries flags inside. Any field may be null and any array empty, so readers check both
     * before indexing.
     */
    public class Data
    {
        /**
         * Dam_ticket rows, stored by reference and null until set. No errorflag field in Data
         * carries a dam_ticket name.
         */
        private Dam_ticket[] dam_ticket;

        /**
         * Single Graph record and not an array. It is null if never set, and no flag accompanies
         * it.
         */
        private Graph graph;

        private String errorflag_dash_ticket;

        /**
         * Holds its own four acc_ errorflags, which is why Data has no flag for this field.
         */
        private Store_wise_acc_sellout_data store_wise_acc_sellout_data;

        private String errorflag;

        private Are_week_off[] are_week_off;

        /**
         * msg lives inside Data, apart from the outer message field. The two are set independently
         * and nothing keeps them consistent.
         */
        private String msg;

        /**
         * Single attendance summary. Its counts are not checked against the lengths of the
         * present, absent, leave or week-off arrays.
         */
        private Are_attend are_attend;

        private Are_absenttable[] are_absenttable;

        private Are_sales_target[] are_sales_target;
        /**
         * Dash_ticket rows, paired by name with errorflag_dash_ticket.
         */
        private Dash_ticket[] dash_ticket;

        private String errorflag_are_week_off;

        private Store_list[] store_list;

        private Store_wise_sellout_data store_wise_sellout_data;

        /**
         * Flag for are_absenttable, spelled absentable, so a search for errorflag_are_absenttable
         * finds nothing.
         */
        private String errorflag_are_absentable;

        private Are_presenttable[] are_presenttable;

        /**
         * Single Target record. It is null until setTarget is called, and no flag accompanies it.
         */
        private Target target;

        private String errorflag_are_presenttable;

        private String errorflag_are_leave;

        private String errorflag_are_sales_target;
        /**
         * are_leave pairs with errorflag_are_leave declared above it. Its accessors are spelled
         * getare_leave and setare_leave with a lower-case a.
         */
        private Are_leave[] are_leave;

        private String errorflag_beat_list;

        private Beat_list[] beat_list;

        private String errorflag_store_list;

        /**
         * Returns the stored array itself, so writing to an element of the result changes what
         * this Data holds.
         */
        public Dam_ticket[] getDam_ticket ()
        {
            return dam_ticket;
        }

        public void setDam_ticket (Dam_ticket[] dam_ticket)
        {
            this.dam_ticket = dam_ticket;
        }

        public Graph getGraph ()
        {
            return graph;
        }

        public void setGraph (Graph graph)
        {
            this.graph = graph;
        }

        public Store_wise_acc_sellout_data getStore_wise_acc_sellout_data ()
        {
            return store_wise_acc_sellout_data;
        }

        public void setStore_wise_acc_sellout_data (Store_wise_acc_sellout_data store_wise_acc_sellout_data)
        {
            this.store_wise_acc_sellout_data = store_wise_acc_sellout_data;
        }

        /**
         * Six accessor pairs here use this lower-case form: are_leave, are_week_off, are_attend,
         * are_absenttable, are_sales_target and are_presenttable. Calls must match that exact
         * spelling.
         */
        public Are_leave[] getare_leave ()
        {
            return are_leave;
        }

        public void setare_leave (Are_leave[] are_leave)
        {
            this.are_leave = are_leave;
        }

        public String getErrorflag_are_leave() {
            return errorflag_are_leave;
        }

        public void setErrorflag_are_leave(String errorflag_are_leave) {
            this.errorflag_are_leave = errorflag_are_leave;
        }

        public String getErrorflag_dash_ticket ()
        {
            return errorflag_dash_ticket;
        }

        public void setErrorflag_dash_ticket (String errorflag_dash_ticket)
        {
            this.errorflag_dash_ticket = errorflag_dash_ticket;
        }

        /**
         * Top-level errorflag, separate from the per-list flags. The class does not derive it from
         * them or them from it.
         */
        public String getErrorflag ()
        {
            return errorflag;
        }

        public void setErrorflag (String errorflag)
        {
            this.errorflag = errorflag;
        }

        public Are_week_off[] getare_week_off ()
        {
            return are_week_off;
        }

        public void setare_week_off (Are_week_off[] are_week_off)
        {
            this.are_week_off = are_week_off;
        }

        public String getMsg ()
        {
            return msg;
        }

        public void setMsg (String msg)
        {
            this.msg = msg;
        }

        public Are_attend getare_attend ()
        {
            return are_attend;
        }

        public void setare_attend (Are_attend are_attend)
        {
            this.are_attend = are_attend;
        }

        public Are_absenttable[] getare_absenttable ()
        {
            return are_absenttable;
        }

        public void setare_absenttable (Are_absenttable[] are_absenttable)
        {
            this.are_absenttable = are_absenttable;
        }

        public Are_sales_target[] getare_sales_target ()
        {
            return are_sales_target;
        }

        public void setare_sales_target (Are_sales_target[] are_sales_target)
        {
            this.are_sales_target = are_sales_target;
        }

        public Dash_ticket[] getDash_ticket ()
        {
            return dash_ticket;
        }

        public void setDash_ticket (Dash_ticket[] dash_ticket)
        {
            this.dash_ticket = dash_ticket;
        }

        public String getErrorflag_are_week_off ()
        {
            return errorflag_are_week_off;
        }

        public void setErrorflag_are_week_off (String errorflag_are_week_off)
        {
            this.errorflag_are_week_off = errorflag_are_week_off;
        }

        /**
         * Store_list rows, paired by name with errorflag_store_list.
         */
        public Store_list[] getStore_list ()
        {
            return store_list;
        }

        public void setStore_list (Store_list[] store_list)
        {
            this.store_list = store_list;
        }

        public Store_wise_sellout_data getStore_wise_sellout_data ()
        {
            return store_wise_sellout_data;
        }

        public void setStore_wise_sellout_data (Store_wise_sellout_data store_wise_sellout_data)
        {
            this.store_wise_sellout_data = store_wise_sellout_data;
        }

        public String getErrorflag_are_absentable ()
        {
            return errorflag_are_absentable;
        }

        public void setErrorflag_are_absentable (String errorflag_are_absentable)
        {
            this.errorflag_are_absentable = errorflag_are_absentable;
        }

        /**
         * Returns null when no target was set, so reading target fields needs a null check first.
         */
        public Target getTarget ()
        {
            return target;
        }

        public void setTarget (Target target)
        {
            this.target = target;
        }

        public Are_presenttable[] getare_presenttable ()
        {
            return are_presenttable;
        }

        public void setare_presenttable (Are_presenttable[] are_presenttable)
        {
            this.are_presenttable = are_presenttable;
        }

        public String getErrorflag_are_presenttable ()
        {
            return errorflag_are_presenttable;
        }

        public void setErrorflag_are_presenttable (String errorflag_are_presenttable)
        {
            this.errorflag_are_presenttable = errorflag_are_presenttable;
        }

        public String getErrorflag_are_sales_target ()
        {
            return errorflag_are_sales_target;
        }

        public void setErrorflag_are_sales_target (String errorflag_are_sales_target)
        {
            this.errorflag_are_sales_target = errorflag_are_sales_target;
        }

        public String getErrorflag_beat_list() {
            return errorflag_beat_list;
        }

        public void setErrorflag_beat_list(String errorflag_beat_list) {
            this.errorflag_beat_list = errorflag_beat_list;
        }

        /**
         * Beat_list rows. errorflag_beat_list is the flag stored beside them.
         */
        public Beat_list[] getBeat_list() {
            return beat_list;
        }

        public void setBeat_list(Beat_list[] beat_list) {
            this.beat_list = beat_list;
        }

        public String getErrorflag_store_list() {
            return errorflag_store_list;
        }

        public void setErrorflag_store_list(String errorflag_store_list) {
            this.errorflag_store_list = errorflag_store_list;
        }

        @Override
        public String toString()
        {
            // Nested records print through their own toString, and arrays print as type and hash
            // code. The labels Are_week_off, Are_attend, Are_absenttable and Are_presenttable are
            // capitalised unlike their fields, and the first two separators have no space after
            // the comma.
            return "ClassPojo [dam_ticket = "+dam_ticket+",graph = "+graph+",errorflag_dash_ticket = "+errorflag_dash_ticket+", store_wise_acc_sellout_data = "+store_wise_acc_sellout_data+", errorflag = "+errorflag+", Are_week_off = "+are_week_off+", msg = "+msg+", Are_attend = "+are_attend+", Are_absenttable = "+are_absenttable+", are_sales_target = "+are_sales_target+", dash_ticket = "+dash_ticket+", errorflag_are_week_off = "+errorflag_are_week_off+", store_list = "+store_list+", store_wise_sellout_data = "+store_wise_sellout_data+", errorflag_are_absentable = "+errorflag_are_absentable+", Are_presenttable = "+are_presenttable+", target = "+target+", errorflag_are_presenttable = "+errorflag_are_presenttable+", errorflag_are_leave = "+errorflag_are_leave+", errorflag_are_sales_target = "+errorflag_are_sales_target+", are_leave = "+are_leave+", errorflag_beat_list = "+errorflag_beat_list+", beat_list = "+beat_list+", errorflag_store_list = "+errorflag_store_list+"]";
        }
    }

    /**
     * Six text values in three _target/_ach pairs (smp, aucc, ereader). The class computes nothing
     * from them.
     */
    public class Graph
    {

        /**
         * Each _ach is stored apart from its _target, and nothing checks that both are set. For
         * example, smp_ach "45" over smp_target "60" gives 0.75 once both are parsed as doubles,
         * while a target of "0" gives Infinity as a double and throws ArithmeticException in int
         * division.
         */
        private String smp_ach;

        private String aucc_target;

        private String aucc_ach;

        private String ereader_ach;

        private String smp_target;

        private String ereader_target;

        public String getSmp_ach ()
        {
            return smp_ach;
        }

        public void setSmp_ach (String smp_ach)
        {
            this.smp_ach = smp_ach;
        }

        public String getAucc_target ()
        {
            return aucc_target;
        }

        public void setAucc_target (String aucc_target)
        {
            this.aucc_target = aucc_target;
        }

        public String getAucc_ach ()
        {
            return aucc_ach;
        }

        public void setAucc_ach (String aucc_ach)
        {
            this.aucc_ach = aucc_ach;
        }

        public String getEreader_ach ()
        {
            return ereader_ach;
        }

        public void setEreader_ach (String ereader_ach)
        {
            this.ereader_ach = ereader_ach;
        }

        public String getSmp_target ()
        {
            return smp_target;
        }

        public void setSmp_target (String smp_target)
        {
            this.smp_target = smp_target;
        }

        public String getEreader_target ()
        {
            return ereader_target;
        }

        public void setEreader_target (String ereader_target)
        {
            this.ereader_target = ereader_target;
        }

        @Override
        public String toString()
        {
            // Prints in declaration order, so the pairs are interleaved rather than grouped, for
            // example smp_ach comes first and smp_target fifth.
            return "ClassPojo [smp_ach = "+smp_ach+", aucc_target = "+aucc_target+", aucc_ach = "+aucc_ach+", ereader_ach = "+ereader_ach+", smp_target = "+smp_target+", ereader_target = "+ereader_target+"]";
        }
    }
}
