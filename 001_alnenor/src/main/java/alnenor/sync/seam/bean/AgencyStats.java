/*
 * Carries dashboard figures for one agency as a Seam component named "agencyStats": a job count,
 * hours, an hourly rate, an average amount, a total amount, a staff count and a count of active
 * customers. Each figure starts from a fixed value set at construction and changes only through
 * its setter. Nothing here computes one figure from another or from the linked Agency.
 */
package alnenor.sync.seam.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jboss.seam.annotations.Name;

@Name("agencyStats")
public class AgencyStats implements Serializable{
    /**
     * The agency stays null until setAgency is called; the figures do not depend on it.
     */
    private Agency agency;
    private Integer jobs = new Integer("15");
    private BigDecimal hours = new BigDecimal("67.00");
    private BigDecimal hourlyRate = new BigDecimal("65.00");
    private BigDecimal aveAmt = new BigDecimal("244.00");
    /**
     * The total is a stored value that is not recalculated when jobs or aveAmt change. Callers
     * that change one figure must set any related figure themselves.
     */
    private BigDecimal totalAmt = new BigDecimal("3660.00");
    private Integer staff = new Integer("2");
    private Integer activeCusts = new Integer("14");
    

    public Agency getAgency() {
        return agency;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }

    public Integer getJobs() {
        return jobs;
    }

    public void setJobs(Integer jobs) {
        this.jobs = jobs;
    }

    public BigDecimal getHours() {
        return hours;
    }

    public void setHours(BigDecimal hours) {
        this.hours = hours;
    }

    public BigDecimal getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(BigDecimal hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public BigDecimal getAveAmt() {
        return aveAmt;
    }

    public void setAveAmt(BigDecimal aveAmt) {
        this.aveAmt = aveAmt;
    }

    public BigDecimal getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(BigDecimal totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Integer getStaff() {
        return staff;
    }

    public void setStaff(Integer staff) {
        this.staff = staff;
    }

    public Integer getActiveCusts() {
        return activeCusts;
    }

    public void setActiveCusts(Integer activeCusts) {
        this.activeCusts = activeCusts;
    }

}
