/*
 * Holds one line item: a detail id linked to a header id, an item name, a unit price, a quantity,
 * a subtotal, a total and a check flag. Values come in through the constructors or setters and go
 * out through the getters and toString. No method here computes the subtotal or total, so each
 * field holds only what was last given to it.
 */
package id.co.brivirex.kabel.model;

public class Model {
	
	/**field**/
	private String idDetail;
	private String idHeader;
	private Double qty;
	private String nama_barang;
	private Double harga_satuan;
	private Double subTotal;
	private Double total;
	/**
	 * check starts as false, while every other field starts as null until it is set.
	 */
	private Boolean check=false;

	/**constructor**/
	public Model() {
	}
	/**
	 * This form leaves qty and total null, so getQty returns null until setQty is called.
	 */
	public Model(String idDetail, String idHeader, String nama_barang, Double harga_satuan, Double subTotal) {
		this.idDetail = idDetail;
		this.idHeader = idHeader;
		this.nama_barang = nama_barang;
		this.harga_satuan = harga_satuan;
		this.subTotal = subTotal;
	}
	/**
	 * Same as the five-argument form, plus qty; total still stays null.
	 */
	public Model(String idDetail, String idHeader, String nama_barang, Double harga_satuan, Double subTotal, Double qty) {
		this.idDetail = idDetail;
		this.idHeader = idHeader;
		this.nama_barang = nama_barang;
		this.harga_satuan = harga_satuan;
		this.subTotal = subTotal;
		this.qty=qty;
	}
	
	/**getter & setter**/
	public Boolean getCheck() {
		return check;
	}
	public void setCheck(Boolean check) {
		this.check = check;
	}
	
	public String getIdHeader() {
		return idHeader;
	}

	public void setIdHeader(String idHeader) {
		this.idHeader = idHeader;
	}

	public String getIdDetail() {
		return idDetail;
	}

	public void setIdDetail(String idDetail) {
		this.idDetail = idDetail;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}
	
	public String getNama_barang() {
		return nama_barang;
	}

	public void setNama_barang(String nama_barang) {
		this.nama_barang = nama_barang;
	}

	public Double getHarga_satuan() {
		return harga_satuan;
	}

	public void setHarga_satuan(Double harga_satuan) {
		this.harga_satuan = harga_satuan;
	}

	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getTotal() {
		return total;
	}
	public void setTotal(Double total) {
		this.total = total;
	}
	
	/**
	 * Lists every field, and any null field prints as "null".
	 */
	@Override
	public String toString() {
		return "Model [idDetail=" + idDetail + ", idHeader=" + idHeader
				+ ", qty=" + qty + ", nama_barang=" + nama_barang
				+ ", harga_satuan=" + harga_satuan + ", subTotal=" + subTotal
				+ ", total=" + total + ", check=" + check + "]";
	}

	
	
}
