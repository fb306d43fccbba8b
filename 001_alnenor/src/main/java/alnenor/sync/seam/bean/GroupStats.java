/*
 * Seam component "groupStats" that exposes a fixed set of summary figures for a group. These are a
 * business count, staff per business, total staff, and average hours, invoice amount and jobs.
 * Each average is paired with a separate "Dif" value. Every field starts at a hard-coded default
 * and changes only through its setter. Nothing here computes one figure from another, so
 * totalStaff and totalBizes times staffPerBiz agree only because of their starting values. The
 * bean does no rounding, scaling or validation on what the setters receive.
 */
package alnenor.sync.seam.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jboss.seam.annotations.Name;

@Name("groupStats")
public class GroupStats implements Serializable {
    /**
     * Integer(String) parses the text once, when the instance is created, and each instance gets
     * its own defaults.
     */
    private Integer totalBizes = new Integer("245");
    /**
     * Building BigDecimal from a string keeps scale 2, so "2.00" keeps both decimals when printed,
     * unlike BigDecimal(2.0).
     */
    private BigDecimal staffPerBiz = new BigDecimal("2.00");
    private Integer totalStaff = new Integer("490");

    private BigDecimal aveHours = new BigDecimal("24.00");
    /**
     * Each Dif value is set on its own and may be negative; it is never derived from the average
     * beside it.
     */
    private BigDecimal aveHoursDif = new BigDecimal("-0.45");

    private BigDecimal aveInvAmt = new BigDecimal("185.10");
    private BigDecimal aveInvAmtDif = new BigDecimal("10.00");

    private BigDecimal aveJobs = new BigDecimal("22.00");
    private BigDecimal aveJobsDif = new BigDecimal("0.00");

    public Integer getTotalBizes() {
        return totalBizes;
    }

    public void setTotalBizes(Integer totalBizes) {
        this.totalBizes = totalBizes;
    }

    public BigDecimal getStaffPerBiz() {
        return staffPerBiz;
    }

    public void setStaffPerBiz(BigDecimal staffPerBiz) {
        this.staffPerBiz = staffPerBiz;
    }

    public Integer getTotalStaff() {
        return totalStaff;
    }

    public void setTotalStaff(Integer totalStaff) {
        this.totalStaff = totalStaff;
    }

    public BigDecimal getAveHours() {
        return aveHours;
    }

    public void setAveHours(BigDecimal aveHours) {
        this.aveHours = aveHours;
    }

    public BigDecimal getAveHoursDif() {
        return aveHoursDif;
    }

    public void setAveHoursDif(BigDecimal aveHoursDif) {
        this.aveHoursDif = aveHoursDif;
    }

    public BigDecimal getAveInvAmt() {
        return aveInvAmt;
    }

    public void setAveInvAmt(BigDecimal aveInvAmt) {
        this.aveInvAmt = aveInvAmt;
    }

    public BigDecimal getAveInvAmtDif() {
        return aveInvAmtDif;
    }

    public void setAveInvAmtDif(BigDecimal aveInvAmtDif) {
        this.aveInvAmtDif = aveInvAmtDif;
    }

    public BigDecimal getAveJobs() {
        return aveJobs;
    }

    public void setAveJobs(BigDecimal aveJobs) {
        this.aveJobs = aveJobs;
    }

    public BigDecimal getAveJobsDif() {
        return aveJobsDif;
    }

    public void setAveJobsDif(BigDecimal aveJobsDif) {
        this.aveJobsDif = aveJobsDif;
    }
}
